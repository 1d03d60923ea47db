/*
 * Feeds search result topics to a RecyclerView as one header row, one row per topic, and one
 * footer row that shows either a loading spinner or bottom padding. Topic rows sit one position
 * after their list index because of the header, so every position-to-topic lookup subtracts
 * OFFSET_BY_HEADER. Binding is delegated to SearchResultBuilder, which also holds the total-found
 * count shown in the header. Clicks from item holders are turned into topics and forwarded to the
 * Listener. The like, favorite and comment methods edit a topic's counters in place and redraw its
 * row.
 */
package ru.zentevia.zhurnal.activity.search.result.handler.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.holders.ViewHolderBottomEnd;
import ru.zentevia.zhurnal.holders.ViewHolderProgress;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_PROGRESS = 2;
	private static final int TYPE_BOTTOM_PADDING = 3;

	/**
	 * Also used as the number of footer rows in getItemCount.
	 */
	private static final int OFFSET_BY_HEADER = 1;

	private final LayoutInflater inflater;
	private final SearchResultBuilder builder;

	private List<EntityListTopic> searchTopics = new ArrayList<EntityListTopic>();
	private final ViewHolderSearchResultItem.Listener itemListener;
	private boolean canShowProgress;

	public SearchResultAdapter(Activity activity, final Listener listener) {
		inflater = LayoutInflater.from(activity);
		// Holders report adapter positions. Each callback converts the position to a list index to
		// look up the topic, but passes the adapter position on unchanged.
		itemListener = new ViewHolderSearchResultItem.Listener() {
			@Override
			public void onItemClick(int position) {
				listener.onItemClick(searchTopics.get(position - OFFSET_BY_HEADER));
			}

			@Override
			public void onLikeClick(int position) {
				listener.onLikeClick(position, searchTopics.get(position - OFFSET_BY_HEADER));
			}

			@Override
			public void onCommentClick(int position) {
				listener.onCommentClick(position, searchTopics.get(position - OFFSET_BY_HEADER));
			}

			@Override
			public void onFavoriteClick(int position) {
				listener.onFavoriteClick(position, searchTopics.get(position - OFFSET_BY_HEADER));
			}
		};
		builder = new SearchResultBuilder(activity);
	}

	public void setPauseLoadingImages() {
		builder.setPauseLoadingImages();
	}

	public void setResumeLoadingImages() {
		builder.setResumeLoadingImages();
	}

	/**
	 * Chooses what the single footer row shows; the whole list is refreshed because the footer's
	 * view type changes.
	 */
	public void showBottomProgress(boolean canShowProgress) {
		this.canShowProgress = canShowProgress;
		notifyDataSetChanged();
	}

	public void updateTotalFound(int totalFound) {
		builder.updateTotalFound(totalFound);
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 topics, position 0 is the header, positions 1 to 3 are items, and position 4 is
		// the footer.
		if (position > 0 && position <= searchTopics.size()) {
			return TYPE_ITEM;
		} else if (position == 0) {
			return TYPE_HEADER;
		} else {
			return canShowProgress ? TYPE_PROGRESS : TYPE_BOTTOM_PADDING;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_ITEM) {
			View convertView = inflater.inflate(R.layout.item_search_result, parent, false);
			return new ViewHolderSearchResultItem(convertView, itemListener);
		} else if (viewType == TYPE_HEADER) {
			View convertView = inflater.inflate(R.layout.item_topic_list_header, parent, false);
			return new ViewHolderSearchResultHeader(convertView);
		} else if (viewType == TYPE_PROGRESS) {
			return new ViewHolderProgress(inflater.inflate(R.layout.recyclerview_footer_progress, parent, false));
		} else {
			return new ViewHolderBottomEnd(inflater.inflate(R.layout.recyclerview_end_bottom_footer, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ViewHolderSearchResultItem) {
			// With 3 topics, getItemCount is 5, so rows 1 and 2 get a divider and the last topic
			// row, 3, does not.
			boolean showDivider = position < getItemCount() - OFFSET_BY_HEADER - OFFSET_BY_HEADER;
			builder.buildSearchResultItem(searchTopics.get(position - OFFSET_BY_HEADER), (ViewHolderSearchResultItem) viewHolder, showDivider);
		} else if (viewHolder instanceof ViewHolderSearchResultHeader) {
			builder.buildHeader((ViewHolderSearchResultHeader) viewHolder);
		}
	}

	@Override
	public int getItemCount() {
		// One footer row is always counted, whether it shows progress or padding.
		int countBottomBonus = OFFSET_BY_HEADER;
		return searchTopics.size() + OFFSET_BY_HEADER + countBottomBonus;
	}

	/**
	 * Appends rather than replaces; clear must be called before starting a new list.
	 */
	public void updateList(List<EntityListTopic> newList) {
		searchTopics.addAll(newList);
		notifyDataSetChanged();
	}

	/**
	 * Converts an adapter position to a list index. The like, favorite and comment methods below
	 * take adapter positions, the same ones handed to the Listener.
	 */
	private EntityListTopic getItemByPosition(int position) {
		return searchTopics.get(position - OFFSET_BY_HEADER);
	}

	public void appendLike(int positionInList) {
		EntityListTopic item = getItemByPosition(positionInList);
		item.setLiked(1);
		item.setCountLikes(item.getCountLikes() + 1);
		notifyItemChanged(positionInList);
	}

	public void removeLike(int positionInList) {
		EntityListTopic item = getItemByPosition(positionInList);
		item.setLiked(0);
		item.setCountLikes(item.getCountLikes() - 1);
		notifyItemChanged(positionInList);
	}

	public void appendFavorite(int positionInList) {
		EntityListTopic item = getItemByPosition(positionInList);
		item.setFavorite(1);
		item.setCountFavorites(item.getCountFavorites() + 1);
		notifyItemChanged(positionInList);
	}

	public void removeFavorite(int positionInList) {
		EntityListTopic item = getItemByPosition(positionInList);
		item.setFavorite(0);

		// The favorite count stops at zero; removing a favorite when the count is already 0 only
		// clears the flag.
		if (item.getCountFavorites() > 0) {
			item.setCountFavorites(item.getCountFavorites() - 1);
		}

		notifyItemChanged(positionInList);
	}

	public void appendComment(int positionInList) {
		EntityListTopic item = getItemByPosition(positionInList);
		item.setCountComments(item.getCountComments() + 1);
		notifyItemChanged(positionInList);
	}

	public void removeComment(int positionInList) {
		EntityListTopic item = getItemByPosition(positionInList);
		item.setCountComments(item.getCountComments() - 1);
		notifyItemChanged(positionInList);
	}

	public void clear() {
		// Only the topics are cleared; the header and footer rows remain, so the count drops to 2.
		searchTopics.clear();
		notifyDataSetChanged();
	}


	public interface Listener {
		void onItemClick(EntityListTopic item);

		void onLikeClick(int positionInList, EntityListTopic item);

		void onCommentClick(int positionInList, EntityListTopic item);

		void onFavoriteClick(int positionInList, EntityListTopic item);
	}
}
