/*
 * Shows the presentation dialog one second after a request, but only while Settings allows it. The
 * dialog is built here and marked as shown in Settings, then handed to the Listener, which decides
 * how to display it.
 */
package ru.zentevia.zhurnal.activity.presentation;

import android.os.Handler;

import androidx.fragment.app.DialogFragment;

import ru.zentevia.zhurnal.persisted.Settings;

public class PresentationHandler {

    private static final int DELAY_MILLIS = 1000;

    /**
     * Created without a Looper argument, so it posts to the thread that builds this handler.
     */
    private final Handler handler = new Handler();

    private final Listener listener;

    public PresentationHandler(Listener listener) {
        this.listener = listener;
    }

    public final void tryShowPresentationWithDelay() {
        if (!Settings.canShowPresentation()) return;

        showPresentationWithDelay();
    }

    public void showPresentationWithDelay() {
        handler.postDelayed(this::showPresentation, DELAY_MILLIS);
    }

    public void showPresentation() {
        PresentationDialog dialog = PresentationDialog.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Settings.markPresentationAsShown();

        listener.onNeedShowPresentation(dialog);
    }

    public interface Listener {
        void onNeedShowPresentation(DialogFragment dialog);
    }
}
