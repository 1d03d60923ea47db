/*
 * Feeds a RecyclerView of publication rows: it copies the given publications into its own list,
 * inflates one row layout per item and lets PromotionPublicationBuilder fill each row. Row taps
 * come in from the view holder as a bare position and go out to the PromotionPublicationListener
 * along with a topic list built from the current items.
 */
package ru.zentevia.zhurnal.promotion.publications.phone;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

class PromotionPublicationAdapter extends RecyclerView.Adapter<ViewHolderPromotionPublication> {
    private List<EntityPublication> publications;
    private final PromotionPublicationBuilder publicationBuilder;

    private final LayoutInflater inflater;
    private final ViewHolderPromotionPublication.Listener listener;

    PromotionPublicationAdapter(LayoutInflater inflater, PromotionPublicationListener listener) {
        this.inflater = inflater;
        this.publications = new ArrayList<>();
        // Wraps the outer listener so that each holder only reports a position; the viewer list is
        // rebuilt at click time, so it matches the items shown at that moment.
        this.listener = new ViewHolderPromotionPublication.Listener() {
            @Override
            public void onBestPublishingClick(int position) {
                List<EntityListTopic> viewerList = getViewerList();
                listener.onBestPublishingClick(position, viewerList);
            }
        };

        this.publicationBuilder = new PromotionPublicationBuilder();
    }

    @NonNull
    @Override
    public ViewHolderPromotionPublication onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderPromotionPublication(inflater.inflate(R.layout.item_promotion_publication, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderPromotionPublication holder, int position) {
        publicationBuilder.build(holder, publications.get(position));
    }

    @Override
    public int getItemCount() {
        return publications.size();
    }

    /**
     * setPublications does not notify the RecyclerView, so this method is the one that both
     * replaces the items and redraws the rows.
     */
    void showBestPublishing(List<EntityPublication> publishing) {
        setPublications(publishing);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's list, so later
     * changes to that list do not reach the adapter.
     */
    public void setPublications(List<EntityPublication> publishing) {
        publications.clear();
        publications.addAll(publishing);
    }

    /**
     * Builds one entry per publication in the same order, carrying only topic id and content type,
     * so a clicked position indexes the same topic in the returned list.
     */
    private List<EntityListTopic> getViewerList() {
        List<EntityListTopic> viewerList = new ArrayList<>();
        for (EntityPublication publication : publications) {
            EntityListTopic entityListTopic = new EntityListTopic();
            entityListTopic.setTopicId(publication.getTopicId());
            entityListTopic.setContentType(publication.getContentType());
            viewerList.add(entityListTopic);
        }
        return viewerList;
    }

    public void clear() {
        publications.clear();
        notifyDataSetChanged();
    }
}
