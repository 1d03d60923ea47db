/*
 * Feeds topic pages to a ViewPager and loops endlessly over the topics when there are more than
 * one. destroyItem parks each page's view on a stack, and instantiateItem pops it and rebinds its
 * TopicPageFragment to the new topic. The AdapterContext holds the parked views, the
 * view-to-fragment map and the live pages by position. It can be passed to a later adapter so
 * those pages and views carry over.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.topic.page.TopicPageFragment;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class ViewerAdapter extends PagerAdapter {

    private final RichFragment fragment;
    private List<EntityListTopic> topics;
    private boolean offline;
    private boolean isUpdateReadOffline;

    public static class AdapterContext {
        private Stack<View> stack;
        private Map<View, TopicPageFragment> fragmentMap;
        private Map<Integer, TopicPageFragment> mCurrentPages;

        public AdapterContext() {
            stack = new Stack<>();
            fragmentMap = new ConcurrentHashMap<>();
            mCurrentPages = new ConcurrentHashMap<>();
        }
    }

    private AdapterContext mAdapterContext;
    public ViewerAdapter(RichFragment fragment, AdapterContext context, List<EntityListTopic> list, boolean offline, boolean isUpdateReadOffline) {
        this.fragment = fragment;
        if(context == null) {
            mAdapterContext = new AdapterContext();
        } else {
            mAdapterContext = context;
        }
        topics = list;
        this.offline = offline;
        this.isUpdateReadOffline = isUpdateReadOffline;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View v;
        TopicPageFragment fragment;
        EntityListTopic topic = get(position);
        // Three paths: a page still live at this position is reattached and refreshed; otherwise a
        // new fragment is inflated when no view is parked; otherwise a parked view is reused and
        // its fragment is reset for the new topic.
        if(mAdapterContext.mCurrentPages.containsKey(position)) {
            fragment = mAdapterContext.mCurrentPages.get(position);
            v = fragment.getView();
            fragment.setContainer(container);
            fragment.updateView();
        } else if(mAdapterContext.stack.isEmpty()) {
            fragment = new TopicPageFragment(this.fragment, isUpdateReadOffline);
            fragment.setTopicId(topic.getTopicId());
            fragment.setOffline(offline);
            v = fragment.inflate(container.getContext(), container);
            // Added here and never removed, so fragmentMap ends up holding every fragment this
            // context has created.
            mAdapterContext.fragmentMap.put(v, fragment);
        } else {
            v = mAdapterContext.stack.pop();
            fragment = mAdapterContext.fragmentMap.get(v);
            fragment.setTopicId(topic.getTopicId());
            fragment.setOffline(offline);
            fragment.setContainer(container);
            fragment.reset();
        }
        mAdapterContext.mCurrentPages.put(position, fragment);
        v.setTag(topic.getTopicId());
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
        mAdapterContext.mCurrentPages.remove(position);
        // Parks the view for the next instantiateItem; its fragment stays in fragmentMap.
        mAdapterContext.stack.push(v);
    }

    @Override
    public int getCount() {
        // With two or more topics the count is effectively endless, and get wraps each position
        // back onto the list.
        if(topics.size() > 1) {
            return Integer.MAX_VALUE;
        } else {
            return topics.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * The number of topics, not the pager's endless count.
     */
    public int size() {
        return topics.size();
    }

    /**
     * Wraps by modulo, so with 3 topics position 7 maps to index 1; the list must not be empty,
     * since the modulo divides by its size.
     */
    public EntityListTopic get(int position) {
        int size = topics.size();
        return topics.get(position % size);
    }

    public void addAll(List<EntityListTopic> list) {
        topics.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Calls onDestroy on every fragment this context has created, parked ones included, and leaves
     * the maps and the stack unchanged.
     */
    public void destroyAll() {
        for(Map.Entry<View, TopicPageFragment> entry : mAdapterContext.fragmentMap.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    public AdapterContext getAdapterContext() {
        return mAdapterContext;
    }

}
