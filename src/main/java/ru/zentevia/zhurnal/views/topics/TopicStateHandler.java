/*
 * Switches a list screen between four visual states: loading, no connection, list only, and list
 * with a not-found label. It does this by setting the visibility of overlay views found in a
 * parent view, and skips the steps for any of those views that is absent. A nested helper records
 * the four visibilities in saveState, and restoreState binds to a new parent before applying them
 * again.
 */
package ru.zentevia.zhurnal.views.topics;

import android.view.View;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;

public class TopicStateHandler implements TopicStateHandlerCallback {

    private final String mNotFoundText;

    private View progressPanel;

    private View noConnection;

    private TextView notFoundLabel;

    private View list;

    private VisibilityState mVisibilityState;

    /**
     * Starts in the loading state, so the screen shows progress until a result arrives.
     */
    public TopicStateHandler(View parent, String notFoundText) {
        mNotFoundText = notFoundText;
        mVisibilityState = new VisibilityState();
        initView(parent);
        showProgress();
    }

    private void initView(View parent) {
        progressPanel = parent.findViewById(R.id.progress_overlay);
        notFoundLabel = parent.findViewById(R.id.tab_items_not_found);
        noConnection = parent.findViewById(R.id.no_connection_overlay);
        // The not-found text is set on every bind, including the one in restoreState.
        if (notFoundLabel != null) {
            notFoundLabel.setText(mNotFoundText);
        }
        list = parent.findViewById(getRecyclerViewId());
    }

    private void noConnectionVisibility(int visibility) {
        if (noConnection != null) {
            noConnection.setVisibility(visibility);
        }
    }

    /**
     * Subclasses can override this to bind to a different list view.
     */
    public int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void showProgress() {
        setProgressPanelVisibility(View.VISIBLE);
        setNotFoundTextVisibility(View.GONE);
        setListVisibility(View.GONE);
        noConnectionVisibility(View.GONE);
    }

    private void setProgressPanelVisibility(int visibility) {
        if(progressPanel != null) {
            progressPanel.setVisibility(visibility);
        }
    }

    private void setNotFoundTextVisibility(int visibility) {
        if(notFoundLabel != null) {
            notFoundLabel.setVisibility(visibility);
        }
    }

    private void setListVisibility(int visibility) {
        if(list != null) {
            list.setVisibility(visibility);
        }
    }

    @Override
    public void showNoConnection() {
        setProgressPanelVisibility(View.GONE);
        setNotFoundTextVisibility(View.GONE);
        setListVisibility(View.GONE);
        noConnectionVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressPanel() {
        setProgressPanelVisibility(View.GONE);
        setNotFoundTextVisibility(View.GONE);
        setListVisibility(View.VISIBLE);
        noConnectionVisibility(View.GONE);
    }

    /**
     * Keeps the list visible beneath the label instead of hiding it.
     */
    @Override
    public void showNotFoundLabel() {
        setProgressPanelVisibility(View.GONE);
        setNotFoundTextVisibility(View.VISIBLE);
        noConnectionVisibility(View.GONE);
        setListVisibility(View.VISIBLE);
    }

    /**
     * Reaches the same end state as hideProgressPanel, but is not part of the callback interface.
     */
    public void hideInfo() {
        setProgressPanelVisibility(View.GONE);
        setNotFoundTextVisibility(View.GONE);
        noConnectionVisibility(View.GONE);
        setListVisibility(View.VISIBLE);
    }

    public void saveState() {
        mVisibilityState.saveState();
    }

    /**
     * Binds to the views of the given, possibly recreated, layout, then restores their states.
     */
    public void restoreState(View view) {
        initView(view);
        mVisibilityState.restoreState();
    }

    /**
     * The fields start at 0, which is View.VISIBLE, so restoring before any save makes every bound
     * view visible. A view missing at save time keeps the value saved for it earlier.
     */
    private class VisibilityState {

        private int mProgressPanel;

        private int mNotFoundLabel;

        private int mNoConnection;

        private int mList;

        public void saveState() {
            if(progressPanel != null)
                mProgressPanel = progressPanel.getVisibility();
            if(notFoundLabel != null)
                mNotFoundLabel = notFoundLabel.getVisibility();
            if(list != null)
                mList = list.getVisibility();
            if(noConnection != null)
                mNoConnection = noConnection.getVisibility();
        }

        public void restoreState() {
            setProgressPanelVisibility(mProgressPanel);
            setNotFoundTextVisibility(mNotFoundLabel);
            setListVisibility(mList);
            noConnectionVisibility(mNoConnection);
        }
    }
}
