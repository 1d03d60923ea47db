/*
 * Fills one publication row: it loads the topic picture through the shared Universal Image Loader
 * instance with fade-in display options and sets the topic name and, for other users'
 * publications, the author name.
 */
package ru.zentevia.zhurnal.promotion.publications.phone;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.utils.PhotoUtils;

class PromotionPublicationBuilder {
    /**
     * Fade-in duration in milliseconds passed to PhotoUtils with the placeholder drawables.
     */
    private static final int TRANSITION_MILLIS = 1000;

    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    PromotionPublicationBuilder() {
        imageLoader = ImageLoader.getInstance();
        options = PhotoUtils.getFadeInDisplayOptions(R.drawable.gray_background, R.drawable.ic_no_topic_big, R.drawable.ic_no_topic_big, TRANSITION_MILLIS);
    }

    public void build(ViewHolderPromotionPublication holder, EntityPublication entityPublication) {
        imageLoader.displayImage(entityPublication.getTopicAvatar(), holder.picture.get(), options);
        holder.title.get().setText(entityPublication.getTopicName());
        // Both branches set visibility because holders are recycled; a row first bound to another
        // user's publication would otherwise keep showing a name when later bound to one of the
        // current user's.
        if (User.getUserId() != entityPublication.getUserId()) {
            holder.masterName.get().setVisibility(View.VISIBLE);
            holder.masterName.get().setText(entityPublication.getUserName());
        } else {
            holder.masterName.get().setVisibility(View.GONE);
        }
    }
}
