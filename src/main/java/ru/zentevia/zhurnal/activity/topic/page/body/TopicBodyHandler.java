/*
 * Renders a topic's HTML body in a WebView and reports user actions through a Listener.
 * showContent wraps the body in an html page with the theme's CSS link and style, rewrites embed
 * and bracketed image links, and loads it against a local asset base when offline or the site base
 * when online; updateContent replays the last body with the current theme. Taps on images, as
 * opposed to drags, report the image's index in the link list collected from the body, and
 * matching links go to the listener instead of loading. Offline, canShowTopic checks storage and
 * saved pictures before a body is shown. The handler also holds the comment entity whose total
 * count callers move by one.
 */
package ru.zentevia.zhurnal.activity.topic.page.body;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.topic.viewer.meta.TopicBodyMeta;
import ru.zentevia.zhurnal.dao.TopicPublicationsDatabase;
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.comments.EntityComment;
import ru.zentevia.zhurnal.service.FileManager;
import ru.zentevia.zhurnal.service.MemoryType;
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.utils.StringUtils;
import ru.zentevia.zhurnal.views.AdvancedWebView;

public class TopicBodyHandler {

    public static final String OFFLINE_BASE_URL = "file:///android_asset/";
    private static final String ONLINE_BASE_URL = "https://www.handmade.example";
    private static final String TEXT_HTML = "text/html";
    private static final String UTF_8 = "UTF-8";
    private static final String INSEPARABLE_SPACE = "\\u00a0";

    @Inject
    TopicPageTheme theme;

    private AdvancedWebView webView;
    private final boolean offline;
    private final Listener listener;
    /**
     * Filled by showContent from the body; the index into this list is what onImageClicked
     * reports.
     */
    private ArrayList<String> imageLinks = new ArrayList<>();
    private ArrayList<String> gifLinks = new ArrayList<>();
    /**
     * May be null, in which case incrementComments and decrementComments do nothing.
     */
    private EntityComment comments;
    private final Activity owner;
    private final FileManager fileManager;
    private String topicBody;

    public TopicBodyHandler(final Activity owner, FragmentTopicPageBinding binding, boolean offline, final Listener listener) {

        // Injection fills theme, which getHead reads, so it has to run before any showContent.
        this.owner = owner;
        ((App) owner.getApplication()).getAppThemeComponent().inject(this);

        this.offline = offline;
        this.listener = listener;
        // The FileManager uses the memory type chosen in settings; its listener shows the
        // storage-removed dialog, which leaves the page through a back press when dismissed.
        this.fileManager = new FileManager(owner, Settings.getOfflineModeMemoryType());

        fileManager.setListener(new FileManager.Listener() {

            @Override
            public void onStorageNotAvailableError(MemoryType memoryType) {
                showExternalStorageNotAvailableMessage();
            }

            @Override
            public void onConnectionTimeout() {}
        });

        init(binding.webView);
    }

    public EntityComment getComments() {
        return comments;
    }

    public void setComments(EntityComment comments) {
        this.comments = comments;
    }

    public void incrementComments() {
        if (comments != null) {
            comments.setTotalCount(
                    comments.getTotalCount() + 1
            );
        }
    }

    public void decrementComments() {
        if (comments != null) {
            comments.setTotalCount(
                    comments.getTotalCount() - 1
            );
        }
    }

    private void showExternalStorageNotAvailableMessage() {
        String message = owner.getString(R.string.topic_page_save_for_offline_external_storage_removed_force_message);
        DialogUtils.showMessage(owner, message, (dialog, which) -> owner.onBackPressed());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(AdvancedWebView webView) {

        this.webView = webView;

        // File access lets the page show pictures saved on the device; offline, the app cache and
        // HTTP cache are switched off because content is read from local files.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(!offline);
        webView.getSettings().setCacheMode(offline ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs containing both "http" and "www" go to the listener and are kept out
                // of the WebView (true); anything else, such as a link without "www", is loaded by
                // the WebView itself (false).
                if (url.contains("http") && url.contains("www")) {
                    listener.onLinkClicked(url);
                    return true;
                }
                return false;
            }
        });

        // Consuming every long click stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(view -> true);
        webView.setStructureListener(listener::onLayoutChanged);
        webView.setOnTouchListener(new View.OnTouchListener() {

            // A move of more than 10 px along either axis since ACTION_DOWN turns the gesture into
            // a scroll, so no image opens on release.
            private final float SCROLL_ACCURACY = 10.0f;
            private boolean shouldClick = true;
            int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                String imageUrl;

                // The hit-test result describes the element under the WebView's last touch, so
                // touches not on an image are ignored before any gesture tracking.
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                if (hitTestResult == null)
                    return false;

                imageUrl = hitTestResult.getExtra();
                if (!StringUtils.hasImage(imageUrl))
                    return false;

                // Images from this embed host are left to the page's own handling.
                if (imageUrl.contains("cdn.playbuzz.com"))
                    return false;

                // Example: down at (100,200) then a move to (104,212) gives dy 12 > 10, so
                // shouldClick becomes false and ACTION_UP opens nothing; a move to (104,205) keeps
                // it true.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        shouldClick = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        boolean xMoved = Math.abs(startX - event.getX()) > SCROLL_ACCURACY;
                        boolean yMoved = Math.abs(startY - event.getY()) > SCROLL_ACCURACY;
                        if (xMoved || yMoved) {
                            shouldClick = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (shouldClick) {
                            // If the hit URL was not collected from the body, indexOf yields -1
                            // and that is what the listener receives.
                            listener.onImageClicked(imageLinks.indexOf(imageUrl), imageLinks);
                        }
                        break;
                }

                // Returning false on every path lets the WebView still scroll and handle the touch
                // itself.
                return false;
            }
        });
    }

    /**
     * Online always passes. Offline, storage availability is checked before the pictures; each
     * failure shows its own dialog and returns false.
     */
    public boolean canShowTopic(long topicId, TopicBodyMeta meta) {

        if (!this.offline) {
            return true;
        }

        if (meta.getMemoryType() == MemoryType.EXTERNAL_STORAGE && !fileManager.checkExternalStorageWritable()) {
            showExternalStorageNotAvailableMessage();
            return false;
        }

        if (!isAllPicturesPresent(topicId, meta)) {
            DialogUtils.showMessage(owner, owner.getString(R.string.offline_mode_topic_data_incorrect));
            return false;
        }

        return true;
    }

    private boolean isAllPicturesPresent(long topicId, TopicBodyMeta meta) {

        // Pictures referenced in the saved body plus those of the topic's publications; all must
        // exist in the memory type the topic was saved to.
        List<String> images = StringUtils.getImageLinks(meta.getData().getTopicBody());
        images.addAll(TopicPublicationsDatabase.getTopicPublicationsPictures(topicId));

        return fileManager.isAllPicturesPresent(
                topicId,
                images,
                meta.getMemoryType()
        );
    }

    /**
     * No-op before the first showContent; afterwards it rebuilds the page, so current theme values
     * are read again.
     */
    public void updateContent() {
        if (topicBody != null) {
            showContent(topicBody);
        }
    }

    public void showContent(final String topicBody) {

        this.topicBody = topicBody;

        // Collects image and gif links from the body into the lists the touch listener reads.
        StringUtils.getImageLinks(topicBody, imageLinks, gifLinks);

        // The base URL decides how relative links in the body resolve: against the app's assets
        // offline, against the site online.
        String baseUrl = offline ? OFFLINE_BASE_URL : ONLINE_BASE_URL;
        webView.loadDataWithBaseURL(baseUrl, getHtml(topicBody), TEXT_HTML, UTF_8, null);
    }

    public void reset() {
        webView.loadUrl("about:blank");
    }

    private String getHtml(String body) {
        // Plain spaces replace no-break spaces before the body is wrapped.
        body = body.replaceAll(INSEPARABLE_SPACE, " ");
        return new StringBuilder()
                .append("<html>")
                .append(getHead())
                .append(getBody(body))
                .append("</html>")
                .toString();
    }

    private StringBuilder getHead() {
        StringBuilder sb = new StringBuilder();
        sb.append("<head>");
        sb.append(theme.delegate.getBodyCssLink());
        // An empty body style adds nothing, while the CSS link is always added.
        if (!theme.delegate.getBodyStyle().isEmpty())
            sb.append(theme.delegate.getBodyStyle());
        sb.append("</head>");
        return sb;
    }

    private StringBuilder getBody(final String body) {
        // Embed links are turned into previews first, then bracketed image links into images.
        return new StringBuilder()
                .append("<body>")
                .append(StringUtils.replaceImageBracketLinksToImages(
                        StringUtils.replaceEmbedLinksToImagePreview(body)))
                .append("</body>");
    }

    public interface Listener {

        void onLinkClicked(String url);
        void onLayoutChanged();
        void onImageClicked(int position, ArrayList<String> imagesList);
    }
}
