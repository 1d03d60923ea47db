/*
 * Binds one topic row in a RecyclerView. The constructor finds the title, author name, picture,
 * like, comment and favourite views in the inflated item layout and registers this holder as their
 * click listener. The TopicUIItem methods hand those views out, or forward like state to the
 * LikeButton, so an adapter can fill the row without knowing the layout. Each handled click is
 * turned into the holder's current adapter position and passed to the Listener given at
 * construction.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

public class ViewHolderTopicItem extends WrappableViewHolder implements TopicUIItem, View.OnClickListener,
        View.OnLongClickListener {

    protected final TextView topicTitle;
    protected final TextView masterName;
    protected final ImageView picture;

    /**
     * Not final because initLikeButton assigns it from the constructor rather than in a field
     * initializer.
     */
    private LikeButton mLikeButton;
    protected final CommentButton commentButton;
    protected FavouriteButton favoriteButton;

    protected final View root;
    protected final View mask;
    protected final View divider;
    public final CardView cardView;
    public final View mainDivider;

    private final Listener listener;

    /**
     * Runs from the parent constructor, so an override sees the subclass's own fields still unset.
     * The LikeButton hands the listener to its inner view, so like taps reach onClick with that
     * inner view's id, not like_button_view.
     */
    protected void initLikeButton(View itemView) {
        mLikeButton = itemView.findViewById(R.id.like_button_view);
        mLikeButton.setOnClickListener(this);
    }

    @Override
    public void setAsLiked(boolean isLiked) {
        mLikeButton.setAsLiked(isLiked);
    }

    @Override
    public void setLikeCount(int likeCount) {
        mLikeButton.setLikeCount(likeCount);
    }

    @Override
    public void setLikeClickable(boolean clickable) {
        mLikeButton.setClickable(clickable);
    }

    @Override
    public void setLikeActivated(boolean activated) {
        mLikeButton.setActivated(activated);
    }

    @Override
    public LikeButton getLikeButton() {
        return mLikeButton;
    }

    @Override
    public CommentButton getCommentButton() {
        return commentButton;
    }

    @Override
    public FavouriteButton getFavoriteButton() {
        return favoriteButton;
    }

    @Override
    public TextView getTitle() {
        return this.topicTitle;
    }

    @Override
    public ImageView getPicture() {
        return this.picture;
    }

    @Override
    public TextView getMasterName() {
        return this.masterName;
    }

    /**
     * This row layout has no snippet view, so callers must cope with null.
     */
    @Override
    public TextView getSnippet() {
        return null;
    }

    /**
     * The layout must contain the mask, comment and favourite views, because listeners are set on
     * them unconditionally and a missing id would throw here.
     */
    protected ViewHolderTopicItem(final View itemView, final boolean hasLongClickListener, final Listener listener) {
        super(itemView);
        this.listener = listener;
        this.topicTitle = itemView.findViewById(R.id.topic_name);
        this.masterName = itemView.findViewById(R.id.topic_master_name);
        this.picture = itemView.findViewById(R.id.topic_avatar);
        this.initLikeButton(itemView);
        this.commentButton = itemView.findViewById(R.id.topic_footer_comment_button);
        this.favoriteButton = itemView.findViewById(R.id.topic_footer_favorite_button);
        this.divider = itemView.findViewById(R.id.additional_divider);
        this.root = itemView.findViewById(R.id.data_block);
        this.mask = itemView.findViewById(R.id.topic_list_item_mask);
        // cardView is set only when the mask view is itself a CardView; other layouts leave it
        // null.
        if (this.mask instanceof CardView) {
            this.cardView = (CardView) this.mask;
        } else {
            this.cardView = null;
        }
        this.mainDivider = itemView.findViewById(R.id.divider_view);
        this.mask.setOnClickListener(this);
        this.commentButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        // Only the mask gets a long-click listener, and only when the caller asks for one.
        if (hasLongClickListener) {
            this.mask.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // -1 is RecyclerView's NO_POSITION, returned while the holder is unbound or its item is
        // being removed; dropping the tap avoids reporting a stale index.
        final int position = getAdapterPosition();
        if (position == -1) return;
        switch (view.getId()) {
            // This is the id the like strategy gives its inner image view, which is the view that
            // actually receives the click.
            case R.id.like_button:
                this.listener.onLikeClick(position);
                break;
            case R.id.topic_footer_comment_button:
                this.listener.onCommentClick(position);
                break;
            case R.id.topic_footer_favorite_button:
                this.listener.onFavoriteClick(position, this);
                break;
            case R.id.topic_list_item_mask:
                this.listener.onItemClick(position);
                break;
        }
    }

    /**
     * Returns false for an unbound holder so the press counts as unhandled; otherwise the long
     * click is consumed even when the id doesn't match.
     */
    @Override
    public boolean onLongClick(View view) {
        final int position = this.getAdapterPosition();
        if (position == -1) return false;
        if (view.getId() == R.id.topic_list_item_mask) {
            this.listener.onItemLongClick(position);
        }
        return true;
    }

    /**
     * Every callback receives a position already checked against -1 in onClick or onLongClick.
     */
    interface Listener {
        /**
         * Callback when the item is clicked.
         *
         * @param position The item position in the adapter.
         */
        void onItemClick(int position);

        /**
         * Callback when the item is long clicked.
         *
         * @param position The item position in the adapter.
         */
        void onItemLongClick(int position);

        /**
         * Callback when the item like button is clicked.
         *
         * @param position The item position in the adapter.
         */
        void onLikeClick(int position);

        /**
         * Callback when the item comment button is clicked.
         *
         * @param position The item position in the adapter.
         */
        void onCommentClick(int position);

        /**
         * Callback when the item favorite button is clicked.
         *
         * @param position The item position in the adapter.
         * @param holder holder
         */
        void onFavoriteClick(int position, RecyclerView.ViewHolder holder);
    }
}
