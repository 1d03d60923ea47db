/*
 * Builds the rows of a comment's action menu, one View per action. Every build method inflates the
 * same item_comment_menu row through inflateItem, sets its caption from a string resource and
 * attaches a click handler. That handler only forwards the comment or profile id to the
 * CommentMenuBuilderListener, so the builder itself performs no action. The caller decides which
 * rows are built and in what order.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem;

class CommentsMenuItemBuilder {

    /**
     * Supplies the caption strings and the inflater context for every row.
     */
    private final MainActivity owner;
    /**
     * Receives every row click and is shared by all rows this builder creates.
     */
    private final CommentMenuBuilderListener listener;

    protected CommentsMenuItemBuilder (MainActivity owner, CommentMenuBuilderListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected View buildAnswerItem(final EntityCommentItem item) {
        View view = inflateItem(owner.getString(R.string.comments_menu_item_answer_comment));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAnswerItemClick(item);
            }
        });
        return view;
    }

    protected View buildAgreeItem(final EntityCommentItem item) {
        View view = inflateItem(owner.getString(R.string.comments_menu_item_agree));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgreeItemClick(item);
            }
        });
        return view;
    }

    protected View buildCopyItem(final EntityCommentItem item) {
        View view = inflateItem(owner.getString(R.string.comments_menu_item_copy_text));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCopyItemClick(item);
            }
        });
        return view;
    }

    /**
     * Unlike the other rows, this one takes a profile id and name rather than a comment. The name
     * is substituted into the open_profile format string, and a click passes back only the id.
     */
    protected View buildProfileItem(final long profileId, final String profileName) {
        View view = inflateItem(String.format(owner.getString(R.string.comments_menu_item_open_profile), profileName));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProfileItemClick(profileId);
            }
        });
        return view;
    }

    protected View buildComplainCommentItem(final EntityCommentItem item) {
        View view = inflateItem(owner.getString(R.string.comments_menu_item_complain_comment));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComplainCommentItemClick(item);
            }
        });
        return view;
    }

    protected View buildDeleteItem(final EntityCommentItem item) {
        View view = inflateItem(owner.getString(R.string.comments_menu_item_delete_comment));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteItemClick(item);
            }
        });
        return view;
    }

    protected View buildEditItem(final EntityCommentItem item) {
        View view = inflateItem(owner.getString(R.string.comments_menu_item_edit_comment));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditItemClick(item);
            }
        });
        return view;
    }

    /**
     * Picks the caption by link count. With two or more links the row shows the fixed open_links
     * text, and with exactly one it formats that link into open_link. The first link is read
     * before the count is checked, so the item must hold at least one link. In both cases a click
     * passes the whole item to onLinkClick.
     */
    protected View buildLinkItem(final EntityCommentItem item) {
        String singleLink = String.format(owner.getString(R.string.comments_menu_item_open_link), item.getLinks().get(0));
        String sheetLink = owner.getString(R.string.comments_menu_item_open_links);

        View view = inflateItem(item.getLinks().size() > 1 ? sheetLink : singleLink);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLinkClick(item);
            }
        });
        return view;
    }

    /**
     * Inflates the row without a parent view, so the row comes back detached and the caller must
     * add it to a container. Only the caption TextView is filled in here.
     */
    private View inflateItem(String itemName) {
        View view = LayoutInflater.from(owner).inflate(R.layout.item_comment_menu, null);
        TextView menuItem = view.findViewById(R.id.item_comment_menu_caption);
        menuItem.setText(itemName);
        return view;
    }

    /**
     * Holds one callback per row type. The builder calls each one only from the matching row's
     * click handler.
     */
    interface CommentMenuBuilderListener {

        void onAgreeItemClick(EntityCommentItem item);

        void onCopyItemClick(EntityCommentItem item);

        void onAnswerItemClick(EntityCommentItem item);

        void onComplainCommentItemClick(EntityCommentItem item);

        void onDeleteItemClick(EntityCommentItem item);

        void onEditItemClick(EntityCommentItem item);

        void onProfileItemClick(long profileId);

        void onLinkClick(EntityCommentItem item);
    }
}
