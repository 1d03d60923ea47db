/*
 * Switches the profile screen between loading, error and content states by toggling three overlay
 * views found under getView. The constructor looks them up and shows the progress overlay.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

import android.view.View;

import ru.zentevia.zhurnal.R;

public abstract class ProfileStateHandler implements ProfileStateHandlerCallback {

    private View progressPanel;
    private View noConnection;
    private View profileData;

    public abstract View getView();

    /**
     * getView is called here, during construction, so it must already return the inflated view
     * before any subclass constructor body runs.
     */
    public ProfileStateHandler() {
        init();
        showProgressPanel();
    }

    private void init() {
        progressPanel = getView().findViewById(R.id.progress_overlay);
        noConnection = getView().findViewById(R.id.no_connection_overlay);
        profileData = getView().findViewById(R.id.profile_data);
    }

    private void showProgressPanel() {
        progressPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressPanel() {
        progressPanel.setVisibility(View.GONE);
        noConnection.setVisibility(View.GONE);
        profileData.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBarOnError() {
        // The profile content is not changed here, so it keeps whatever visibility it had.
        progressPanel.setVisibility(View.GONE);
        noConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Re-finds the views, so a new view tree is picked up, and then shows the content state.
        init();
        hideProgressPanel();
    }
}
