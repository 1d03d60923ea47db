/*
 * Binds one comment row (ViewHolderCommentItem) from an EntityCommentItem. The theme sets the text
 * colours, then the author name, relative time, agree counter and avatar are filled; the avatar is
 * loaded by Universal Image Loader. Last, the comment text is rendered with link and smile spans.
 * setTheme must run before buildCommentItem, which reads theme.delegate. A tap on a link in the
 * text opens the single-link dialog, and each bind stores the extracted links back on the comment
 * item.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem;
import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme;
import ru.zentevia.zhurnal.utils.PhotoUtils;
import ru.zentevia.zhurnal.utils.span.LinksSpan;
import ru.zentevia.zhurnal.utils.span.SmileSpan;
import ru.zentevia.zhurnal.views.TouchableTextView;

class CommentItemBuilder {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private CommentsTheme theme;
    private final LinksSpan linksSpan;
    private final CommentDialogsCallback dialogs;
    private final SmileSpan smileSpan;

    /**
     * Must be set before the first buildCommentItem call, which reads this field.
     */
    public void setTheme(CommentsTheme theme) {
        this.theme = theme;
    }

    /**
     * One image loader, one dialog helper and one span helper are shared by every row this builder
     * binds.
     */
    protected CommentItemBuilder() {
        initImageLoader();
        dialogs = new CommentDialogs();
        linksSpan = new LinksSpan();
        smileSpan = new SmileSpan();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = PhotoUtils.getCircleDisplayOptions(
                R.drawable.gray_background,
                R.drawable.no_avatar,
                R.drawable.no_avatar);
    }

    protected void buildCommentItem(EntityCommentItem entityCommentItem, ViewHolderCommentItem view) {

        view.getTxtMasterName().setTextColor(theme.delegate.getTextFontColor());
        view.getCommentBlock().getCommentView().setTextColor(theme.delegate.getTextFontColor());
        view.getTxtMasterName().setText(entityCommentItem.getUserName());

        // Each bind starts collapsed, so a reused holder does not keep the expanded state of the
        // comment it showed before.
        view.getCommentBlock().setCollapse(true);
        fillCommentTime(entityCommentItem, view);
        fillAgreeCount(entityCommentItem, view);

        imageLoader.displayImage(
                entityCommentItem.getUserAvatar(),
                view.getPicture(),
                options
        );

        showAll(entityCommentItem, view);
    }

    private void fillCommentTime(EntityCommentItem entityCommentItem, ViewHolderCommentItem view) {
        // CommentTime turns the raw timestamp and reply target into a label such as a minutes-ago
        // count plus a reply suffix; on any failure it yields an empty string.
        final CommentTime commentTime = new CommentTime(
                view.getTxtTime().getContext(),
                entityCommentItem.getDt(),
                entityCommentItem.getToUserName());
        view.getTxtTime().setText(commentTime.get());
    }

    private void showAll(EntityCommentItem entityCommentItem, final ViewHolderCommentItem view) {

        final TouchableTextView commentView = view.getCommentBlock().getCommentView();

        // The block first gets the plain trimmed text; SpanLoader then sets the spanned version of
        // the same text on the block's comment view.
        view.getCommentBlock().setText(entityCommentItem.getCommentText().trim());
        new SpanLoader(
                entityCommentItem,
                commentView,
                entityCommentItem.getCommentText().trim()
        ).load();
    }

    private void fillAgreeCount(EntityCommentItem entityCommentItem, ViewHolderCommentItem view) {
        TextView txtAgreeCount = view.getTxtAgreeCount();
        // A count of 0 or less hides the counter. For example, a count of 3 with isAgreed true
        // shows "3" with the full icon and the agree colour.
        if (entityCommentItem.getAgreeCount() > 0) {
            txtAgreeCount.setVisibility(View.VISIBLE);
            txtAgreeCount.setText(String.valueOf(entityCommentItem.getAgreeCount()));
            txtAgreeCount.setCompoundDrawablesWithIntrinsicBounds(entityCommentItem.isAgreed() ? R.drawable.ic_agree_full : R.drawable.ic_agree_empty, 0, 0, 0);
            int color = entityCommentItem.isAgreed() ? R.color.comment_agree_count_text_color : R.color.comment_not_agree_count_text_color;
            txtAgreeCount.setTextColor(ContextCompat.getColor(txtAgreeCount.getContext(), color));
        } else {
            txtAgreeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Per-bind helper that keeps the comment, its text view and the trimmed text; its link
     * listener opens the link dialog with the view's context.
     */
    private class SpanLoader {

        private final EntityCommentItem comment;
        private final TouchableTextView commentText;
        private final String rawText;
        private LinksSpan.LinkSpanClickListener linkClickListener = new LinksSpan.LinkSpanClickListener() {
            @Override
            public void onClick(final String link) {
                dialogs.showLinkDialog(commentText.getContext(), link);
            }
        };

        private SpanLoader(final EntityCommentItem comment,
                           final TouchableTextView commentText,
                           final String rawText) {
            this.comment = comment;
            this.commentText = commentText;
            this.rawText = rawText;
        }

        void load() {

            // Links are applied to the raw text first, and smiles are then applied on top of that
            // spannable, so the result carries both kinds of span.
            Spannable linksSpannable = linksSpan.getTextWithLinks(rawText, linkClickListener);
            Spannable smileSpannable = smileSpan.getTextWithSmiles(commentText.getContext(), linksSpannable);
            setSpanText(commentText, smileSpannable);
            // Links are extracted again from the raw text and saved on the item, so the item's
            // link list is refreshed on every bind.
            comment.setLinks(linksSpan.getLinks(rawText));

        }

        private void setSpanText(final TouchableTextView textView, final Spannable spannable) {
            textView.setText(spannable);
            // Without a link movement method the clickable spans would not receive taps; this one
            // comes from TouchableTextView.
            textView.setMovementMethod(TouchableTextView.LocalLinkMovementMethod.getInstance());
        }
    }
}
