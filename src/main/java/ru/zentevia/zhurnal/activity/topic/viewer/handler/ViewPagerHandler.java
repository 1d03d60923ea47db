/*
 * Sets up the topic viewer's ViewPager with a ViewerAdapter over the topic list and reports each
 * newly selected page to a Listener. saveState records the adapter context and current position.
 * refresh then rebuilds the adapter and pager from those values on a new root view, so saveState
 * should run before refresh for the position and context to carry over.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import android.content.res.Resources;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;
import ru.zentevia.zhurnal.activity.topic.viewer.adapter.ViewerAdapter;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class ViewPagerHandler implements ViewPagerHandlerCallback {

    private final RichFragment fragment;
    private final Listener listener;
    private boolean isUpdateReadOffline;
    private ViewPager pager;
    private ViewerAdapter adapter;
    /**
     * Stays null until saveState runs. The first adapter is therefore built without a saved
     * context.
     */
    private ViewerAdapter.AdapterContext mAdapterContext;
    private int mPosition;
    /**
     * Tracks the selected index in mPosition and passes the topic at that index to the listener.
     * Changes from setCurrentItem during init are not reported here, because the listener is added
     * afterwards.
     */
    private final SimpleOnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mPosition = position;
            listener.onTopicChanged(position, adapter.get(position));
        }
    };

    private Resources getResources() {
        return fragment.getActivity().getResources();
    }

    public ViewPagerHandler(RichFragment fragment, View root, int position, List<EntityListTopic> topics, boolean offline, Listener listener) {
        this(fragment, root, position, topics, offline, listener, false);
    }

    /**
     * isUpdateReadOffline must be set before init, because the adapter is built from it there.
     */
    public ViewPagerHandler(RichFragment fragment, View root, int position, List<EntityListTopic> topics, boolean offline, Listener listener, boolean isUpdateReadOffline) {
        this.fragment = fragment;
        this.listener = listener;
        this.isUpdateReadOffline = isUpdateReadOffline;

        init(root, position, topics, offline);
    }

    /**
     * Order matters: the adapter is attached before setCurrentItem so the position refers to its
     * items.
     */
    private void init(View root, int position, List<EntityListTopic> topics, boolean offline) {
        adapter = new ViewerAdapter(fragment, mAdapterContext, topics, offline, isUpdateReadOffline);

        pager = root.findViewById(R.id.topic_viewer_pager);
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.topic_viewer_page_margin));
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Reuses the position stored by saveState or by the last page change, instead of the pager's
     * own current item.
     */
    public void refresh(View view, List<EntityListTopic> topics, boolean offline) {
        init(view, mPosition, topics, offline);
    }

    /**
     * Reads the position from the pager itself, not from mPosition.
     */
    public EntityListTopic getCurrentTopic() {
        return adapter.get(pager.getCurrentItem());
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void addAll(List<EntityListTopic> topics) {
        adapter.addAll(topics);

    }

    public int size() {
        return adapter.size();
    }

    public void saveState() {
        mAdapterContext = adapter.getAdapterContext();
        mPosition = getCurrentPosition();
    }

    public void onDestroy() {
        adapter.destroyAll();
    }

    public interface Listener {
        void onTopicChanged(int position, EntityListTopic topic);
    }
}
