/*
 * Binds one topic card in a list to its child views and forwards taps on the card, like, comment
 * and favourite controls to a Listener along with the item's position. The constructor looks up
 * every child view once and registers this holder as the click listener. The long-click listener
 * is attached only when requested. The TopicUIItem methods pass like state straight to whichever
 * LikeButton is current, and initLikeButton may replace that button, so callers should fetch it
 * through getLikeButton instead of keeping it. Items shown in the list header report the fixed
 * HEADER_TOPIC_INDEX instead of an adapter position.
 */
package ru.zentevia.zhurnal.activity.root;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;
import ru.zentevia.zhurnal.views.topics.ActionsPanel;
import ru.zentevia.zhurnal.views.topics.adapter.TopicUIItem;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

public class ViewHolderRootPageItem extends RecyclerView.ViewHolder
        implements TopicUIItem,
        View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Position passed to the listener for a header item. It is negative, so it cannot match a real
     * adapter position, and it differs from RecyclerView.NO_POSITION (-1), so it passes the check
     * in onClick.
     */
    public static final int HEADER_TOPIC_INDEX = -2;

    public final TextView nameplate;
    public final TextView topicTitle;
    public final TextView topicSnippet;
    public final TextView masterName;
    public final View root;

    public final ImageView picture;
    /**
     * Not final because initLikeButton can swap in a different LikeButton taken from the actions
     * panel.
     */
    public LikeButton likeButton;
    public final CommentButton commentButton;
    public final FavouriteButton favoriteButton;
    // This indicates that the topic is displayed in the list header.
    public final boolean inHeader;
    @NonNull
    private final Listener listener;
    /**
     * onClick matches this view's id for a whole-card tap. cardView refers to the same object,
     * cast to CardView.
     */
    public final View mask;
    public final CardView cardView;

    @Override
    public void setAsLiked(boolean liked) {
        likeButton.setAsLiked(liked);
    }

    @Override
    public void setLikeCount(int count) {
        likeButton.setLikeCount(count);
    }

    @Override
    public void setLikeClickable(boolean clickable) {
        likeButton.setClickable(clickable);
    }

    @Override
    public void setLikeActivated(boolean activated) {
        likeButton.setActivated(activated);
    }

    @Override
    public LikeButton getLikeButton() {
        return likeButton;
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
        return topicTitle;
    }

    @Override
    public TextView getSnippet() {
        return topicSnippet;
    }

    @Override
    public ImageView getPicture() {
        return picture;
    }

    @Override
    public TextView getMasterName() {
        return masterName;
    }

    /**
     * activateLongClick decides whether long presses on the mask reach onLongClick at all.
     * isInHeader fixes, for the whole life of the holder, whether clicks report
     * HEADER_TOPIC_INDEX.
     */
    public ViewHolderRootPageItem(@NonNull final View convertView,
                                  final boolean activateLongClick,
                                  final boolean isInHeader,
                                  @NonNull Listener listener) {
        super(convertView);
        this.listener = listener;
        inHeader = isInHeader;
        topicTitle = convertView.findViewById(R.id.topic_name);
        masterName = convertView.findViewById(R.id.topic_master_name);
        picture = convertView.findViewById(R.id.topic_avatar);
        likeButton = convertView.findViewById(R.id.like_button_view);
        commentButton = convertView.findViewById(R.id.topic_footer_comment_button);
        favoriteButton = convertView.findViewById(R.id.topic_footer_favorite_button);
        root = convertView.findViewById(R.id.data_block);
        topicSnippet = convertView.findViewById(R.id.topic_snippet);
        nameplate = convertView.findViewById(R.id.nameplate);
        mask = convertView.findViewById(R.id.topic_list_item_mask);
        // Same object as mask, so the topic_list_item_mask view in the layout must be a CardView,
        // or this cast throws ClassCastException.
        cardView = (CardView) mask;
        mask.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        if (activateLongClick) {
            mask.setOnLongClickListener(this);
        }
    }

    /**
     * Returns early when likeButton.isSingle() equals the argument. Otherwise the actions panel
     * builds a new button. For example, isSingle() false with an argument of true leads to a new
     * button.
     */
    public void initLikeButton(boolean isInfiniteClickableLike) {
        if (likeButton.isSingle() == isInfiniteClickableLike) return;
        ActionsPanel actionsPanel = itemView.findViewById(R.id.blog_actions_block);
        likeButton = actionsPanel.initLikeButton(isInfiniteClickableLike);
        // The new button is a separate view and does not keep the registration made in the
        // constructor. Without this line, like taps would stop reaching the listener.
        likeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull final View view) {
        // Header items skip getAdapterPosition. The NO_POSITION check below therefore only filters
        // non-header holders that are detached or waiting for layout.
        final int position = inHeader ? HEADER_TOPIC_INDEX : getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Dispatch goes by the id of the clicked view. An id not listed here is ignored.
            switch (view.getId()) {
                case R.id.topic_list_item_mask:
                    listener.onItemClick(position);
                    break;
                case R.id.like_button:
                    listener.onLikeClick(position);
                    break;
                case R.id.topic_footer_comment_button:
                    listener.onCommentClick(position);
                    break;
                case R.id.topic_footer_favorite_button:
                    // Passing the holder gives the listener access to this item's views, such as
                    // the favourite button returned by getFavoriteButton.
                    listener.onFavoriteClick(position, this);
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(@NonNull final View view) {
        if (view.getId() == R.id.topic_list_item_mask && getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Unlike onClick, this ignores inHeader and passes the raw adapter position.
            listener.onItemLongClick(getAdapterPosition());
        }
        // Returning true consumes the long press even when no listener call was made, so a normal
        // click is not also delivered for the same gesture.
        return true;
    }

    /**
     * Positions are adapter positions, or HEADER_TOPIC_INDEX for header items. onItemLongClick
     * always receives the adapter position.
     */
    public interface Listener {

        void onItemClick(final int position);

        void onItemLongClick(final int position);

        void onLikeClick(final int position);

        void onCommentClick(final int position);

        void onFavoriteClick(final int position, @NonNull final RecyclerView.ViewHolder holder);
    }
}
