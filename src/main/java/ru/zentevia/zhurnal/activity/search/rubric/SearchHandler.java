/*
 * Builds the global and rubric search tabs on a ViewPager linked to a TabLayout. It turns a
 * submitted query into a history entry and a NEED_PERFORM_SEARCH bus event whose type follows the
 * tab now shown. The constructor does all the view setup, so the view it gets must already hold
 * both widgets.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.dao.JournalSearchDatabase;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.views.TabAdapter;

public class SearchHandler {
    private final MainActivity  owner;
    private final Fragment      host;
    /**
     * Kept after init so performSearch can read which tab is selected.
     */
    private       ViewPager     pager;

    public SearchHandler(@NonNull Fragment fragment, @NonNull View view) {
        owner = (MainActivity) fragment.getActivity();
        host = fragment;
        init(view);
    }

    private void init(@NonNull View view) {
        // The tab fragments are attached through the host fragment's child fragment manager.
        TabAdapter tabAdapter = new
                TabAdapter(host.getChildFragmentManager(),
                getFragments(), getTitles());
        pager = view.findViewById(R.id.search_tab_view_pager);
        pager.setAdapter(tabAdapter);

        TabLayout tabLayout = view.findViewById(R.id.search_tab_layout);
        tabLayout.setupWithViewPager(pager);
    }

    @NonNull
    private List<RichFragment> getFragments() {
        List<RichFragment> fragments = new ArrayList<>();
        // The order matters, because performSearch treats position 0 as global and any other
        // position as rubric.
        fragments.add(new SearchTabFragment(SearchTabFragment.SEARCH_TYPE_GLOBAL));
        fragments.add(new SearchTabFragment(SearchTabFragment.SEARCH_TYPE_RUBRIC));

        return fragments;
    }

    @NonNull
    private List<String> getTitles() {
        // The titles are in the same order as the fragments above.
        return new
                ArrayList<>(Arrays.asList(owner.getString(R.string.search_tab_shurnal_caption),
                owner.getString(R.string.search_tab_rubric_caption)));
    }

    /**
     * Stores first, then publishes. For "ab", nothing is stored because it has fewer than three
     * characters, but a search is still published. For an empty query, neither happens.
     */
    public void proceedPerformRequest(@NonNull String query) {
        saveQueryInHistory(query);
        performSearch(query);
    }

    private void saveQueryInHistory(@NonNull String query) {
        int MIN_CHARS = 3;

        // Queries shorter than MIN_CHARS are not kept in history
        if (query.length() < MIN_CHARS) {
            return;
        }

        JournalSearchDatabase.add(query, System.currentTimeMillis());
    }

    private void performSearch(@NonNull String query) {
        if (!TextUtils.isEmpty(query)) {
            EntityTabSearch search = new EntityTabSearch();
            search.setQuery(query);
            // Example: with the second tab showing, getCurrentItem() is 1, so the type is
            // SEARCH_TYPE_RUBRIC.
            search.setType(pager.getCurrentItem() == 0
                    ? SearchTabFragment.SEARCH_TYPE_GLOBAL
                    : SearchTabFragment.SEARCH_TYPE_RUBRIC);
            RxBus.INSTANCE.publish(SearchFragment.NEED_PERFORM_SEARCH, search);
        }
    }
}
