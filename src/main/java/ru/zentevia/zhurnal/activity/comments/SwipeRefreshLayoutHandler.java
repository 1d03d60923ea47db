/*
 * Wraps the comments screen's bottom swipe-to-refresh layout. The layout is looked up once in the
 * root view, its indicator is coloured, and each swipe is forwarded to the listener. The callback
 * methods let other code drive the spinner and the visibility without touching the view.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.view.View;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.swiperefresh.SwipeRefreshLayoutBottom;

class SwipeRefreshLayoutHandler implements SwipeRefreshLayoutHandlerCallback {

    /**
     * Set in init, and every callback method assumes the root contains comments_frame_container.
     */
    private SwipeRefreshLayoutBottom swipeRefreshLayout;
    private SwipeToUpdateHandlerListener listener;

    protected SwipeRefreshLayoutHandler(View root, SwipeToUpdateHandlerListener listener) {
        this.listener = listener;
        init(root);
    }

    private void init(View root) {
        swipeRefreshLayout = root.findViewById(R.id.comments_frame_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        swipeRefreshLayout.setOnRefreshListener(() -> listener.onRefreshLayoutSwiped());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setVisibility(int visibility) {
        swipeRefreshLayout.setVisibility(visibility);
    }

    interface SwipeToUpdateHandlerListener {

        void onRefreshLayoutSwiped();
    }
}
