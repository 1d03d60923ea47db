/*
 * Binds one topic row of the search results and routes its clicks. The constructor looks up the
 * title, master name, picture, like, comment and favorite views and the divider once. It then
 * registers the holder as click listener on the row and on the like, comment and favorite views.
 * onClick maps the clicked view's id to one Listener callback and passes the row's current adapter
 * position.
 */
package ru.zentevia.zhurnal.activity.search.result.handler.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

class ViewHolderSearchResultItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final TextView topicTitle;
    protected final TextView masterName;
    protected final ImageView picture;
    protected final LikeButton likeButton;
    protected final TextView commentButton;
    protected final TextView favoriteButton;
    protected final View divider;
    private final Listener listener;

    /**
     * The lookups assume the row layout holds each of these ids, and all four listener
     * registrations point at the single onClick below.
     */
    protected ViewHolderSearchResultItem(View convertView, Listener listener) {
        super(convertView);

        this.listener = listener;
        topicTitle = convertView.findViewById(R.id.topic_name);
        masterName = convertView.findViewById(R.id.topic_master_name);
        picture = convertView.findViewById(R.id.topic_avatar);
        likeButton = convertView.findViewById(R.id.like_button_view);
        commentButton = convertView.findViewById(R.id.topic_footer_comment_button);
        favoriteButton = convertView.findViewById(R.id.topic_footer_favorite_button);
        divider = convertView.findViewById(R.id.divider);

        convertView.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A row with no adapter position (being removed or awaiting layout) drops the click.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        // An id that matches no case is ignored. The position is read when the click happens
        // rather than at bind time, so it follows moves made since binding.
        switch (view.getId()) {
            case R.id.item_topic_list:
                listener.onItemClick(getAdapterPosition());
                break;
            case R.id.topic_footer_comment_button:
                listener.onCommentClick(getAdapterPosition());
                break;
            case R.id.like_button:
                listener.onLikeClick(getAdapterPosition());
                break;
            case R.id.topic_footer_favorite_button:
                listener.onFavoriteClick(getAdapterPosition());
                break;
        }
    }

    /**
     * Callbacks get only the adapter position, so the implementer must map it to its own item.
     */
    interface Listener {

        void onItemClick(int position);

        void onLikeClick(int position);

        void onCommentClick(int position);

        void onFavoriteClick(int position);
    }
}
