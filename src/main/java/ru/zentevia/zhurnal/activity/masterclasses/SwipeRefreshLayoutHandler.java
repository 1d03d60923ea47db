/*
 * Wires the master-class list's swipe-to-refresh layout to a Listener: a pull calls
 * onRefreshCalled, and the caller must call disableRefreshing when loading ends to hide the
 * spinner.
 */
package ru.zentevia.zhurnal.activity.masterclasses;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.zentevia.zhurnal.R;

public class SwipeRefreshLayoutHandler {

    private final Listener listener;

    private SwipeRefreshLayout refreshLayout;

    public SwipeRefreshLayoutHandler(final View parentView, final Listener listener) {
        this.listener = listener;
        init(parentView);
    }

    private void init(final View parentView) {
        refreshLayout = parentView
                .findViewById(R.id.swipe_refresh_masterclasses_list);
        refreshLayout.setColorSchemeResources(R.color.primary_dark_color);
        refreshLayout.setOnRefreshListener(() -> listener.onRefreshCalled());

    }

    /**
     * Stops the indicator the layout showed on the pull; nothing here turns it back on.
     */
    public final void disableRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    public interface Listener {
        void onRefreshCalled();
    }
}
