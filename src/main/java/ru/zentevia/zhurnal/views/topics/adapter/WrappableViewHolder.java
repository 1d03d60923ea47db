/*
 * Gives a RecyclerView holder a slot for its ViewHolderTopicWrapper. The slot stays null until a
 * wrapper is constructed around the holder, which fills it through setTopicViewHolderWrapper.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WrappableViewHolder extends RecyclerView.ViewHolder implements TopicViewHolderWrappable {

    private ViewHolderTopicWrapper mWrapper;

    public WrappableViewHolder(View itemView) {
        super(itemView);
    }

    public void setTopicViewHolderWrapper(ViewHolderTopicWrapper wrapper) {
        this.mWrapper = wrapper;
    }

    @Override
    public ViewHolderTopicWrapper getTopicViewHolderWrapper() {
        return mWrapper;
    }
}
