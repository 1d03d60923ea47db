/*
 * Fills search result rows and the header with data. It keeps the total-found count for the header
 * and uses the shared ImageLoader instance, with gray placeholders and a fade-in, for topic
 * pictures, exposing pause and resume for that loader. For each topic row it sets the title and
 * author, the comment and favorite counters, the like button's count and state, and the favorite
 * icon.
 */
package ru.zentevia.zhurnal.activity.search.result.handler.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.PhotoUtils;

class SearchResultBuilder implements SearchResultBuilderCallback {
	private static final int TRANSITION_MILLIS = 1000;

	private final Activity owner;
	/**
	 * Set through updateTotalFound and read only when the header is bound, so a new value appears
	 * once the header row is rebound.
	 */
	private int totalFound;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private final int drawableDefaultPadding;

	protected SearchResultBuilder(Activity activity) {
		this.owner = activity;
		initImageLoader();
		drawableDefaultPadding = owner.getResources().getDimensionPixelOffset(R.dimen.topic_footer_drawable_default_padding);
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = PhotoUtils.getFadeInDisplayOptions(R.drawable.gray_background, R.drawable.gray_background, R.drawable.gray_background, TRANSITION_MILLIS);
	}

	@Override
	public void setPauseLoadingImages() {
		imageLoader.pause();
	}

	@Override
	public void setResumeLoadingImages() {
		imageLoader.resume();
	}

	@Override
	public void updateTotalFound(int totalFound) {
		this.totalFound = totalFound;
	}

	@Override
	public void buildHeader(ViewHolderSearchResultHeader holder) {
		// The count is passed as the format argument of the header string resource.
		holder.totalFound.get().setText(String.format(owner.getString(R.string.search_result_header_total_found_label), totalFound));
	}

	@Override
	public void buildSearchResultItem(EntityListTopic item, ViewHolderSearchResultItem holder, boolean showDivider) {
		holder.topicTitle.setText(item.getTopicName());
		holder.masterName.setText(item.getUserName());
		setCommentCountValue(item.getCountComments(), holder);
		setFavoriteCountValue(item.getCountFavorites(), holder);

		imageLoader.displayImage(item.getTopicAvatar(), holder.picture, options);

		detectLikeVisibility(item, holder);
		checkFavorite(item, holder);
	}

	private void detectLikeVisibility(EntityListTopic item, ViewHolderSearchResultItem holder) {
		// Visibility is reset on each bind because RecyclerView reuses holders across rows.
		holder.likeButton.setVisibility(View.VISIBLE);
		setLikeCountValue(item.getCountLikes(), holder);
		checkLike(item, holder);
	}

	private void setLikeCountValue(int countLikes, ViewHolderSearchResultItem holder) {
		holder.likeButton.setLikeCount(countLikes);
	}

	private void checkLike(EntityListTopic item, ViewHolderSearchResultItem holder) {
		// A topic by user 42 shows as liked to user 42 even when isLiked() is false.
		boolean isAsLiked = item.isLiked() || User.getUserId() == item.getUserId();
		holder.likeButton.setAsLiked(isAsLiked);
	}

	private void setCommentCountValue(int commentCount, ViewHolderSearchResultItem holder) {
		checkCounterVisibility(commentCount, holder.commentButton);
	}

	private void setFavoriteCountValue(int favoriteCount, ViewHolderSearchResultItem holder) {
		checkCounterVisibility(favoriteCount, holder.favoriteButton);
	}

	private void checkFavorite(EntityListTopic item, ViewHolderSearchResultItem holder) {
		// The icon goes on the left side; the zero ids leave the other three sides empty.
		int drawable = item.isFavorite() ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_empty;
		holder.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
	}

	private void checkCounterVisibility(int count, TextView counter) {
		// A count of 3 shows "3" with the default drawable padding; 0 or less shows an empty label
		// and no gap between the icon and the text.
		if (count > 0) {
			counter.setText(String.valueOf(count));
			counter.setCompoundDrawablePadding(drawableDefaultPadding);
		} else {
			counter.setText("");
			counter.setCompoundDrawablePadding(0);
		}
	}
}
