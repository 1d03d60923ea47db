/*
 * Switches which parts of the favourites screen are visible: the progress overlay, the
 * no-connection overlay, the not-found panel, and the tab layout with its pager. The constructor
 * finds the views and shows progress with the tabs hidden. The show and hide methods then set
 * fixed combinations of those states. saveState records each visibility plus the no-connection
 * text and image, and updateState finds the views in a new layout and applies that record.
 * saveState has to come before updateState, because the unsaved int fields are 0, which equals
 * View.VISIBLE and would make every panel visible.
 */
package ru.zentevia.zhurnal.activity.favorite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.dao.TopicsDatabase;

public class FavoriteStateHandler {
    private View progressPanel;
    private View noConnection;
    private View notFoundPanel;
    private View tabLayout;
    private View pager;
    private VisibilityState mVisibilityState;

    public FavoriteStateHandler(View view) {
        initView(view);
        init();
        mVisibilityState = new VisibilityState();
    }

    public void updateState(View view) {
        initView(view);
        mVisibilityState.update();
    }

    /**
     * Any of these lookups returns null if the given layout lacks that id, and later calls would
     * then fail.
     */
    private void initView(View view) {
        progressPanel = view.findViewById(R.id.progress_overlay);
        noConnection = view.findViewById(R.id.no_connection_overlay);
        notFoundPanel = view.findViewById(R.id.favorite_not_found);
        tabLayout = view.findViewById(R.id.favorite_tab_layout);
        pager = view.findViewById(R.id.favorite_tab_view_pager);
    }

    /**
     * The no-connection overlay and the pager are left as the layout defines them.
     */
    private void init() {
        progressPanel.setVisibility(View.VISIBLE);
        notFoundPanel.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the content by making the tabs and pager visible and hiding all three overlays.
     */
    public void hideInfo() {
        notFoundPanel.setVisibility(View.GONE);
        progressPanel.setVisibility(View.GONE);
        noConnection.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
    }

    public void hideNoConnection() {
        noConnection.setVisibility(View.GONE);
    }

    public void showNoConnection() {
        // hideInfo runs first, so the tabs and pager sit beneath the overlay that becomes visible
        // next.
        hideInfo();
        noConnection.setVisibility(View.VISIBLE);
        // The message changes on TopicsDatabase.getTotalFound: any count above zero selects
        // favorite_not_connected, and otherwise the generic no-internet text is used.
        if (TopicsDatabase.getTotalFound() > 0) {
            ((TextView) noConnection.findViewById(R.id.text_info)).setText(R.string.favorite_not_connected);
        } else {
            ((TextView) noConnection.findViewById(R.id.text_info)).setText(R.string.no_internet_error_message);
        }
        ((ImageView) noConnection.findViewById(R.id.image_info)).setImageResource(R.drawable.dog);
    }

    /**
     * The no-connection overlay is left unchanged here.
     */
    public void showNotFoundLabel() {
        progressPanel.setVisibility(View.GONE);
        notFoundPanel.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
    }

    public void saveState() {
        mVisibilityState.saveState();
    }

    private class VisibilityState {

        private int mPager;
        private int mTabLayout;
        private int mProgressPanel;
        private int mNotFoundPanel;
        private int mNoConnection;
        private CharSequence mNoConnectionText;
        private Drawable mNoConnectionImage;

        public void saveState() {
            mPager = pager.getVisibility();
            mNotFoundPanel = notFoundPanel.getVisibility();
            mTabLayout = tabLayout.getVisibility();
            mProgressPanel = progressPanel.getVisibility();

            mNoConnection = noConnection.getVisibility();
            // The text and drawable are kept by reference so that the rebuilt overlay shows the
            // same message and image.
            mNoConnectionText = ((TextView) noConnection.findViewById(R.id.text_info)).getText();
            mNoConnectionImage = ((ImageView) noConnection.findViewById(R.id.image_info)).getDrawable();
        }

        public void update() {
            pager.setVisibility(mPager);
            notFoundPanel.setVisibility(mNotFoundPanel);
            tabLayout.setVisibility(mTabLayout);
            progressPanel.setVisibility(mProgressPanel);

            noConnection.setVisibility(mNoConnection);
            // Both stay null when nothing was saved, and then the new layout's own text and image
            // are kept.
            if (mNoConnectionText != null) {
                ((TextView) noConnection.findViewById(R.id.text_info)).setText(mNoConnectionText);
            }
            if (mNoConnectionImage != null) {
                ((ImageView) noConnection.findViewById(R.id.image_info)).setImageDrawable(mNoConnectionImage);
            }
        }
    }
}
