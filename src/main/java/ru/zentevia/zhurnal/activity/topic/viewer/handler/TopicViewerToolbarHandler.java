/*
 * Drives the topic viewer's toolbar: the title and subtitle, the share menu item and its dialog,
 * and the save-for-offline menu item with its "offline read" label. The constructor sets a title
 * from the content type at once. Later, setupToolbar handles a topic response by building share
 * metadata, replacing the title and subtitle and updating the offline item. Each of these steps
 * ignores a response whose id differs from the current topic, so a late reply for another page
 * changes nothing. Menu-item methods do nothing until initOfflineMode has stored the items.
 * Network state is kept in a field that decides whether the offline label shows.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.topic.page.types.BlogSubTitleType;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.views.sharegrid.ShareGridHandler;
import ru.zentevia.zhurnal.views.sharegrid.ShareMeta;

public class TopicViewerToolbarHandler implements TopicViewerToolbarHandlerCallback {

    private final RichFragment mFragment;
    private final ShareGridHandler shareGridHandler;
    /**
     * Starts out built from an empty builder and is replaced only by setupShareInfo, so shareTopic
     * compares against it to open the dialog only for the topic it was built for.
     */
    private ShareMeta shareMeta;

    /**
     * Fixed at construction, and used only by updateShareIconState.
     */
    private final boolean offline;
    private boolean networkAvailable;
    private View offlineReadLabel;
    /**
     * Stored so refresh can reapply it to a recreated view. Until updateOfflineReadVisibility runs
     * it keeps its default 0, which equals View.VISIBLE.
     */
    private int offlineReadLabelVisibility;

    /**
     * Both menu items stay null until initOfflineMode, and every method that uses them returns
     * early until then.
     */
    private MenuItem offlineReadItem;
    private MenuItem shareItem;


    /**
     * Calls fragment.getView() straight away, so it must run after the fragment's view exists.
     */
    public TopicViewerToolbarHandler(RichFragment fragment, int contentType, boolean offline, boolean networkAvailable) {
        mFragment = fragment;
        this.offline = offline;
        this.networkAvailable = networkAvailable;

        offlineReadLabel = fragment.getView().findViewById(R.id.offline_read_label);
        shareGridHandler = new ShareGridHandler(fragment);
        shareMeta = new ShareMeta.Builder().build();

        changeTitleForce(contentType);
    }

    /**
     * Looks up the label again because the fragment's view may have been rebuilt, then reapplies
     * the stored visibility rather than working it out anew.
     */
    public void refresh() {
        offlineReadLabel = mFragment.getView()
                .findViewById(R.id.offline_read_label);
        offlineReadLabel.setVisibility(offlineReadLabelVisibility);
    }

    public void onDestroy() {
        if (shareGridHandler != null) {
            shareGridHandler.onDestroy();
        }
    }


    private Activity getActivity() {
        return mFragment.getActivity();
    }


    @Override
    public void setupToolbar(long currentTopicId, EntityTopicInfo topicInfo) {
        setupShareInfo(currentTopicId, topicInfo);
        changeToolbarByResponse(currentTopicId, topicInfo);
        updateOfflineMode(currentTopicId, topicInfo);
    }

    /**
     * Builds one ShareMeta with two texts: the full share text from the topic name, user name and
     * URL for intent sharing, and a shorter description with the user name for SDK sharing.
     */
    private void setupShareInfo(long currentTopicId, EntityTopicInfo topicInfo) {
        if (currentTopicId != topicInfo.getTopicId()) {
            return;
        }
        final String shareText = getActivity().getString(R.string.share_text_with_delimiters,
                topicInfo.getTopicName(), topicInfo.getUserName(), topicInfo.getUrlName());
        final String shareDescription = getActivity().getString(R.string.share_text_description, topicInfo.getUserName());
        shareMeta = new ShareMeta.Builder()
                .topicId(topicInfo.getTopicId())
                .url(topicInfo.getUrlName())
                .imageUrl(topicInfo.getTopicAvatar())
                .intentContent(shareText)
                .sdkContent(shareDescription)
                .build();
    }

    private void changeToolbarByResponse(long currentTopicId, EntityTopicInfo topicInfo) {
        if (topicInfo.getTopicId() != currentTopicId) {
            return;
        }
        changeTitleForce(topicInfo.getContentType());
        changeSubTitleIfNeed(topicInfo);
    }

    /**
     * Returns early while the fragment is not added, so no title string is looked up before then.
     * A null string becomes "" before setTitle.
     */
    private void changeTitleForce(int contentType) {
        if (!mFragment.isAdded()) {
            return;
        }
        final int titleId = TopicPageType.getTitleIdByInt(contentType);
        String title = mFragment.getString(titleId);
        if (title == null) {
            title = "";
        }
        mFragment.setTitle(title);
    }

    /**
     * Для публикации subtitle - название рубрики, для блога - подпись по id рубрики.
     */
    private void changeSubTitleIfNeed(EntityTopicInfo topicInfo) {
        // Content types other than these two leave the existing subtitle as it is.
        if (topicInfo.getContentType() == TopicPageType.PUBLISH.getType()) {
            mFragment.setSubTitle(topicInfo.getRubricName());
            return;
        }

        if (topicInfo.getContentType() == TopicPageType.BLOG.getType()) {
            String subTitle = mFragment.getString(BlogSubTitleType.getSubtitleIdByRubricId(topicInfo.getRubricId()));
            mFragment.setSubTitle(subTitle);
        }

    }

    @Override
    public void shareTopic(long currentTopicId) {
        if (shareMeta.getTopicId() != currentTopicId) {
            return;
        }
        // Closes any dialog left from an earlier call before opening a new one with the current
        // metadata.
        shareGridHandler.hidePreviousDialog();
        shareGridHandler.showDialog(shareMeta);
    }

    public ShareGridHandler getShareGridHandler() {
        return shareGridHandler;
    }

    @Override
    public void onResume() {
        shareGridHandler.onResume();
    }

    @Override
    public void updateTitleBeforeRequest(EntityListTopic topic) {
        // Clears the old subtitle first, because the list entry only has a content type for the
        // title. The real subtitle arrives later through setupToolbar.
        mFragment.setSubTitle("");
        changeTitleForce(topic.getContentType());
    }

    @Override
    public void initOfflineMode(Menu menu, long currentTopicId, EntityTopicInfo currentTopicInfo) {
        offlineReadItem = menu.findItem(R.id.menu_save_for_offline);
        shareItem = menu.findItem(R.id.menu_share);
        // Reads the network state once here. After that, updateShareIconState must be called again
        // when the network changes.
        updateOfflineModeIcon(currentTopicId, currentTopicInfo);
        updateShareIconState(NetworkUtils.isNetworkAvailable(getActivity()));
    }

    /**
     * Shows the item only for a logged-in user when the topic is a favorite or already saved.
     * Otherwise it hides the item and resets the icon to the unsaved one, so a logged-out user
     * never sees it.
     */
    private void updateOfflineMode(long currentTopicId, EntityTopicInfo topicInfo) {
        if (offlineReadItem == null) {
            return;
        }
        if (currentTopicId != topicInfo.getTopicId()) {
            return;
        }

        boolean topicAlreadySaved = TopicsDatabase.isTopicAlreadySaved(currentTopicId);
        boolean userLogin = User.hasUserId();

        if (userLogin && (topicInfo.isFavorite() || topicAlreadySaved)) {
            showOfflineModeIcon();
            updateOfflineModeIcon(currentTopicId, topicInfo);
        } else {
            hideOfflineModeIcon();
            offlineReadItem.setIcon(R.drawable.ic_save);
        }
    }

    @Override
    public void updateShareIconState(boolean networkAvailable) {
        if (shareItem == null) {
            return;
        }

        // Share is turned off only when the viewer was opened offline and there is no network. For
        // example, offline=true with no network gives the inactive icon, disabled, while
        // offline=false keeps share enabled whatever the network.
        boolean disable = offline && !networkAvailable;

        shareItem.setIcon(disable ? R.drawable.ic_share_inactive : R.drawable.ic_share);
        shareItem.setEnabled(!disable);
    }

    @Override
    public void updateNetworkState(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
        updateOfflineReadVisibility();
    }

    /**
     * A saved topic gets the saved icon and a disabled item, so it cannot be saved twice. The item
     * shows if the topic is saved or a favorite. The offline label is refreshed at the end.
     */
    private void updateOfflineModeIcon(long currentTopicId, EntityTopicInfo currentTopicInfo) {
        if (offlineReadItem == null) {
            return;
        }

        boolean topicAlreadySaved = TopicsDatabase.isTopicAlreadySaved(currentTopicId);

        setupSaveIcon(topicAlreadySaved);

        offlineReadItem.setEnabled(!topicAlreadySaved);
        boolean needShowOfflineModeIcon = needShowOfflineModeIcon(topicAlreadySaved, currentTopicInfo);
        offlineReadItem.setVisible(needShowOfflineModeIcon);

        updateOfflineReadVisibility();
    }

    private void updateOfflineReadVisibility() {
        // Label shows only without network: networkAvailable=false gives VISIBLE, true gives GONE.
        offlineReadLabelVisibility =
                networkAvailable
                        ? View.GONE
                        : View.VISIBLE;
        offlineReadLabel.setVisibility(offlineReadLabelVisibility);
    }

    private boolean needShowOfflineModeIcon(boolean isTopicAlreadySaved, EntityTopicInfo topicInfo) {
        // && binds tighter than ||, so this means saved, or (info not null and favorite). A null
        // topicInfo with saved=true still returns true.
        return isTopicAlreadySaved || topicInfo != null && topicInfo.isFavorite();
    }

    private void setupSaveIcon(boolean isTopicSaved) {
        if (offlineReadItem == null) {
            return;
        }

        offlineReadItem.setIcon(isTopicSaved ? R.drawable.ic_saved : R.drawable.ic_save);
    }

    /**
     * Unlike updateOfflineModeIcon, this does not touch the enabled state. In the unsaved case it
     * only hides the item and leaves its icon as it was.
     */
    @Override
    public void refreshOfflineModeIcon(long currentTopicId) {
        boolean alreadySaved = TopicsDatabase.isTopicAlreadySaved(currentTopicId);
        if (alreadySaved) {
            showOfflineModeIcon();
            setupSaveIcon(true);
        } else {
            hideOfflineModeIcon();
        }
    }

    @Override
    public void showOfflineModeIcon() {
        if (offlineReadItem == null) {
            return;
        }
        offlineReadItem.setVisible(true);
    }

    @Override
    public void hideOfflineModeIcon() {
        if (offlineReadItem == null) {
            return;
        }
        offlineReadItem.setVisible(false);
    }

    @Override
    public void enableOfflineModeIcon() {
        if (offlineReadItem == null) {
            return;
        }
        offlineReadItem.setEnabled(true);
    }

    public boolean isOfflineModeIconEnabled() {
        if (offlineReadItem == null) {
            return false;
        }
        return offlineReadItem.isEnabled();
    }

    @Override
    public void notifyTopicSaved(long currentTopicId) {
        if (offlineReadItem == null) {
            return;
        }
        // Marks the save as done: saved icon, disabled so the user cannot start another save.
        offlineReadItem.setIcon(R.drawable.ic_saved);
        offlineReadItem.setEnabled(false);
    }

    @Override
    public void notifyTopicSaveError() {
        if (offlineReadItem == null) {
            return;
        }
        // Goes back to the unsaved icon and enables the item again so the user can retry.
        offlineReadItem.setIcon(R.drawable.ic_save);
        offlineReadItem.setEnabled(true);
    }
}
