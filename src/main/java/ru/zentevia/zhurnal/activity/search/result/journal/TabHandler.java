/*
 * Builds a three-tab journal search result view: a ViewPager holding one JournalSearchResultPage
 * per topic type (all, master classes, publications), linked to a TabLayout. The constructor runs
 * init, which creates the adapter and, through it, the page list. So mPages is filled before any
 * page change can be reported. On each page switch, the current page's filter parameters go to the
 * subclass through onPageChanged. onDestroy releases the adapter's tabs.
 */
package ru.zentevia.zhurnal.activity.search.result.journal;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.activity.search.result.TopicType;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;

abstract class TabHandler {

    private final RichFragment mFragment;
    private final String query;
    private PageTabAdapter adapter;
    private ViewPager pager;
    private List<ViewPagerPage> mPages;

    /**
     * The fragment and query are stored before init runs, because init builds the pages from both.
     */
    TabHandler(RichFragment mFragment, View view, String query) {
        this.mFragment = mFragment;
        this.query = query;
        init(view);
    }

    public void init(View view) {
        pager = view.findViewById(R.id.search_result_tab_view_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                onPageChanged(getFilterParams());
            }
        });
        pager.setAdapter(getAdapter());
        // All three pages stay live, so each one hears a new query; a page built later would
        // search the query it was constructed with.
        pager.setOffscreenPageLimit(2);
        TabLayout tabLayout = view.findViewById(R.id.search_result_tab_layout);
        tabLayout.setupWithViewPager(pager);
    }

    public PageTabAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PageTabAdapter(this.mFragment, getPages(), getTitles());
        }
        return adapter;
    }

    /**
     * Rebuilds mPages on every call, but getAdapter calls it only once, when the adapter is first
     * created, so the list matches the adapter's pages. The order of pages here must match the
     * order of labels in getTitles.
     */
    private List<ViewPagerPage> getPages() {
        mPages = new ArrayList<>();
        mPages.add(new JournalSearchResultPage(mFragment, query, TopicType.ALL));
        mPages.add(new JournalSearchResultPage(mFragment, query, TopicType.MASTER_CLASS));
        mPages.add(new JournalSearchResultPage(mFragment, query, TopicType.PUBLICATION));
        return mPages;
    }

    private List<String> getTitles() {
        return new ArrayList<>(Arrays.asList(
                mFragment.getString(R.string.search_result_all_records_tab_label),
                mFragment.getString(R.string.search_results_master_class_tab_label),
                mFragment.getString(R.string.search_results_publishing_tab_label)
        ));
    }

    /**
     * Maps the pager position to the page at the same index; for example, position 1 gives the
     * master class page. The cast holds because getPages adds only JournalSearchResultPage items.
     */
    FilterParams getFilterParams() {
        int page = pager.getCurrentItem();
        return ((JournalSearchResultPage) mPages.get(page)).getFilterParams();
    }

    abstract void onPageChanged(FilterParams params);

    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyAllTabs();
        }
    }
}
