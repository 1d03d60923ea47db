package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.zentevia.zhurnal.R;

/**
 * Wraps the pull-to-refresh layout. The root view must contain swipe_refresh_publications_list, or
 * init throws on the null lookup.
 */
class SwipeRefreshLayoutHandler {

    private final Listener listener;
    private SwipeRefreshLayout refreshLayout;

    protected SwipeRefreshLayoutHandler(View rootView, Listener listener) {
        this.listener = listener;
        init(rootView);
    }

    private void init(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_publications_list);
        refreshLayout.setColorSchemeResources(R.color.primary_dark_color);
        // A swipe only forwards to the listener. The spinner keeps showing until disableRefreshing
        // is called.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefreshCalled();
            }
        });
    }

    protected final void disableRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    interface Listener {

        void onRefreshCalled();

    }

}
