/*
 * Drives a filter drawer for a fragment's list, in which a RecyclerView inside a DrawerLayout
 * shows three groups of entries and publishes the chosen values on an RxBus. The constructor finds
 * the views and then asks a CreativityRepository for creativity data. The adapter is built only
 * when that data arrives, so until then setTheme and updateArguments just store their values, and
 * initFilter applies them. Clicks update the held FilterParams and publish a fresh copy.
 */
package ru.zentevia.zhurnal.activity.filter;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.adapter.FilterAdapter;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Child;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Parent;
import ru.zentevia.zhurnal.activity.filter.model.CreativityRepository;
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams;
import ru.zentevia.zhurnal.activity.filter.utils.Parents;
import ru.zentevia.zhurnal.server.entities.filter.EntityFilterData;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.RxBus;

public class Filter {

    /**
     * Subscribers must listen on this same key to receive the FilterParams published by
     * applyFilter.
     */
    public static final String AUTOBUS_FILTER_EVENT_KEY = "filter_event";
    private RootTheme rootTheme;

    public void setTheme(RootTheme theme) {
        rootTheme = theme;
        if (mFilterAdapter != null) {
            mFilterAdapter.setTheme(theme);
        }
    }

    public Filter(final Fragment fragment, FilterParams args) {
        mFragment = fragment;
        mParams = args;
        initViews();
        new CreativityRepository(fragment, new CreativityRepository.Listener() {
            @Override
            public void onDateReceived(EntityFilterData creativity) {
                initFilter(creativity);
            }
        });
    }

    private void initFilter(EntityFilterData creativity) {
        // If the fragment is no longer added when the data arrives, nothing is built and the
        // drawer keeps no adapter.
        if (mFragment.isAdded()) {
            List<Parent> filterParents = Parents.buildCollapsedFilterList(mFragment.getActivity());
            List<Parent> creativityParents = Parents.buildMasterClassesCreativityList(creativity);
            List<Parent> publicationParents = Parents.buildPublicationsCreativityList(creativity);
            mFilterAdapter = new FilterAdapter(creativityParents, publicationParents, filterParents,
                    new FilterAdapter.Listener() {
                        @Override
                        public void onChildClick(Child item, Parent.Type type) {
                            applyFilter((int) item.getId(), type);
                        }

                        @Override
                        public void onParentClick(Parent parent) {
                            applyFilter((int) parent.getId(), parent.getType());
                        }
                    });
            // Covers a theme set before the data arrived; a later setTheme reaches the adapter
            // directly.
            if (rootTheme != null) {
                mFilterAdapter.setTheme(rootTheme);
            }
            mFilterAdapter.setMultilevelCreativity(mParams.isPublications());
            mFilterAdapter.updateSelection(mParams);
            mFilterView.setAdapter(mFilterAdapter);
        }
    }

    private Fragment mFragment;
    private FilterParams mParams;

    private DrawerLayout mDrawer;
    private RecyclerView mFilterView;
    private FilterAdapter mFilterAdapter;

    public void refresh() {
        initViews();
    }

    /**
     * Needs the fragment's view to exist. On the constructor's call the adapter is still null;
     * refresh runs this again to rebind to a new view and reattach the current adapter.
     */
    private void initViews() {
        mDrawer = mFragment.getView().findViewById(R.id.drawer_layout);
        mFilterView = mFragment.getView().findViewById(R.id.drawer_filter);
        mFilterView.setLayoutManager(new LinearLayoutManager(mFragment.getActivity()));
        mFilterView.setAdapter(mFilterAdapter);
    }

    public void updateArguments(FilterParams params) {
        mParams = params;
        if (mFilterAdapter != null) {
            mFilterAdapter.setMultilevelCreativity(params.isPublications());
            mFilterAdapter.updateSelection(params);
            // Returns the list to its first row after the selection changes.
            mFilterView.smoothScrollToPosition(0);
        }
    }

    private void applyFilter(int itemId, Parent.Type type) {
        // Only SORTING and CREATIVITY change a value; any other type still publishes the unchanged
        // parameters.
        if (type == Parent.Type.SORTING) {
            mParams.setSortingId(itemId);
        } else if (type == Parent.Type.CREATIVITY) {
            mParams.setCreativityId(itemId);
        }
        RxBus.INSTANCE.publish(AUTOBUS_FILTER_EVENT_KEY, getFilterParams());
    }

    private FilterParams getFilterParams() {
        // Publishing a new object rather than mParams keeps later clicks, which change mParams in
        // place, from altering a value subscribers already got.
        return new FilterParams(mParams.getFilterEventId(),
                mParams.getSortingId(),
                mParams.getCreativityId(),
                mParams.getRubricTitle());
    }

    public void call() {
        // Gravity.END is the right edge in left-to-right layouts and the left edge in
        // right-to-left ones.
        if (mDrawer.isDrawerOpen(Gravity.END)) {
            hide();
        } else {
            show();
        }
    }

    private void show() {
        mDrawer.openDrawer(Gravity.END);
    }

    public void hide() {
        mDrawer.closeDrawer(Gravity.END);
    }

}
