package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;

/**
 * This class is a wrapper for the HeaderView
 */
public class HeaderWrapper extends ViewHolderTopicWrapper {

    private final TextView mTotalFound;

    /**
     * The label is looked up once; the container below is looked up on every call.
     */
    public HeaderWrapper(ViewHolderTopicItem header) {
        super(header);
        this.mTotalFound = header.itemView.findViewById(R.id.search_result_total_found_label);
    }

    /**
     * Get root View of the HeaderView
     * @return container
     */
    public View getHeaderContainer() {
        return getViewHolderTopicItem().itemView.findViewById(R.id.search_result_total_found_label_container);
    }

    /**
     * Get label view, that shows count of the all items in the adapter
     * @return counter
     */
    public TextView getTotalFound() {
        return mTotalFound;
    }

}
