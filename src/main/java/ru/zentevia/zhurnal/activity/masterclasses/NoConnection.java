/*
 * Shows the no-connection overlay from the owner fragment's view, which must already exist when
 * this is constructed because the lookup happens there.
 */
package ru.zentevia.zhurnal.activity.masterclasses;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.R;

class NoConnection {

    private final View noConnectionView;

    NoConnection(final Fragment owner) {
        noConnectionView = owner.getView().findViewById(R.id.no_connection_overlay);
    }

    public void showNoConnection() {
        noConnectionView.setVisibility(View.VISIBLE);
    }
}
