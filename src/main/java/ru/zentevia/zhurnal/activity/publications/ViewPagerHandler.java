/*
 * Binds a tab layout and view pager to one page per publication rubric, and owns the no-connection
 * and progress overlays. setView looks up the views and can be called again for a new view. init
 * builds the pages from the rubric list; after that, each setView rebuilds the pager from the kept
 * pages. Subclasses supply onPageChanged, which receives the current page's filter params whenever
 * a page is selected.
 */
package ru.zentevia.zhurnal.activity.publications;

import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PublicationsByRubricPage;
import ru.zentevia.zhurnal.server.entities.publications.EntityPublicationRubric;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;

abstract class ViewPagerHandler {
    private       PageTabAdapter               adapter;
    private       RichFragment                 owner;
    private       TabLayout                    tabs;
    private       ViewPager                    pager;
    private       View                         noConnection;
    private       List<ViewPagerPage>          mListPages;
    private       long                         mRubricId;
    private       int                          mCreativityId;
    private       List<EntityPublicationRubric> mRubrics;
    private       View                         progress;
    /**
     * Created once per handler and added to each pager passed through setView.
     */
    private final ViewPager.SimpleOnPageChangeListener pagerListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            FilterParams filterParams = getFilterParams();
            onPageChanged(filterParams);

        }
    };

    ViewPagerHandler(RichFragment owner, View view) {
        this.owner = owner;
        setView(view);
    }

    public void setView(View view) {
        noConnection = view.findViewById(R.id.no_connection_overlay);
        tabs = view.findViewById(R.id.publications_tab_layout);
        pager = view.findViewById(R.id.publications_tab_view_pager);
        pager.addOnPageChangeListener(pagerListener);
        progress = view.findViewById(R.id.progress_overlay);
        // The progress overlay starts visible on white; in the fragment, updateTheme runs after
        // setView and replaces the white with the theme's progress colour.
        progress.setVisibility(View.VISIBLE);
        progress.setBackgroundColor(Color.WHITE);
        // mListPages is null until init, so before rubrics arrive the progress overlay stays
        // shown.
        if (mListPages != null) {
            initPager(mRubricId, mListPages,mRubrics);
            hideProgress();
        }
    }


    protected void init(long rubricId, int creativityId, List<EntityPublicationRubric> rubricList) {
        mRubrics = rubricList;
        mRubricId = rubricId;
        mCreativityId = creativityId;
        // Pages and rubrics are kept so setView can rebuild a recreated view without another
        // server request.
        mListPages = getPages(creativityId, rubricList);
        initPager(rubricId, mListPages,rubricList);
        hideProgress();
    }


    private void initPager(long rubricId, List<ViewPagerPage> pages,List<EntityPublicationRubric> rubricList) {
        List<String> titles = getTitles(rubricList);
        adapter = new PageTabAdapter(owner, pages, titles);
        pager.setAdapter(adapter);
        // Tabs are filled from the pager's adapter, which received the titles in the same order as
        // the pages.
        tabs.setupWithViewPager(pager);
        int currentTabPosition = getCurrentTabPosition(rubricId, rubricList);
        pager.setCurrentItem(currentTabPosition);
    }

    private List<ViewPagerPage> getPages(long creativityId, List<EntityPublicationRubric> rubricList) {
        List<ViewPagerPage> pages = new ArrayList<>();
        for (EntityPublicationRubric rubric : rubricList) {
            // Every page gets the same creativityId; only the rubric id and title differ between
            // pages.
            pages.add(new PublicationsByRubricPage(owner, 2, rubric.getRubricId(), rubric.getTitle(), creativityId));
        }
        return pages;
    }

    private List<String> getTitles(List<EntityPublicationRubric> rubricList){
        List<String> titles = new ArrayList<>();
        for (EntityPublicationRubric rubric : rubricList) {
            titles.add(rubric.getTitle());
        }
        return titles;
    }

    /**
     * Needs init to have run, since adapter is null before then; it casts the page at the current
     * position to PublicationsByRubricPage.
     */
    FilterParams getFilterParams() {
        int currentItem = pager.getCurrentItem();
        PublicationsByRubricPage page = (PublicationsByRubricPage) adapter.getPageByPosition(currentItem);
        return page.getFilterParams();
    }


    abstract void onPageChanged(FilterParams filterParams);


    public void showNoConnection() {
        noConnection.setVisibility(View.VISIBLE);
        hideProgress();
    }

    void hideNoConnection() {
        noConnection.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Returns the index of the rubric with the given id: for ids [5, 9, 12], rubricId 9 gives 1,
     * while 7 gives 0. An absent id, such as 0 from the empty fragment constructor, selects the
     * first tab.
     */
    private int getCurrentTabPosition(long rubricId, List<EntityPublicationRubric> rubricList) {
        int tabPosition = 0;
        for (EntityPublicationRubric rubric : rubricList) {
            if (rubricId == rubric.getRubricId()) {
                return tabPosition;
            }
            tabPosition++;
        }
        return 0;
    }

    /**
     * Runs when the fragment's view is destroyed, while onDestroy destroys all tabs when the
     * fragment itself goes; both skip the work when init never created an adapter.
     */
    void removeViews() {
        if (adapter != null) {
            adapter.removeViews();
        }
    }

    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyAllTabs();
        }
    }

}
