/*
 * Contract a topic row exposes so BaseTopicsBuilder can fill and enable it without knowing its
 * layout. Like state goes through setters, while the other widgets are returned directly for
 * binding.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

public interface TopicUIItem {
    /**
     * Called by checkLike; it is also true for the current user's own topics.
     */
    public void setAsLiked(boolean liked);
    public void setLikeCount(int likeCount);
    /**
     * initFooterActions passes false in offline or action mode.
     */
    public void setLikeClickable(boolean clickable);
    public void setLikeActivated(boolean activated);
    public TextView getTitle();
    public LikeButton getLikeButton();
    public CommentButton getCommentButton();
    public TextView getSnippet();
    public TextView getMasterName();
    public FavouriteButton getFavoriteButton();
    public ImageView getPicture();
}
