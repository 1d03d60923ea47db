/*
 * Decides once, from a persisted setting, whether the offline-reading help dialog should open, and
 * if so opens HelpDialog through MainActivity after a delay. The dialog receives its image and
 * text resource ids in a Bundle.
 */
package ru.zentevia.zhurnal.activity.offline;

import android.os.Bundle;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.help.HelpDialog;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.Settings;

/**
 * Один раз показывает справку по офлайн-чтению
 */
public class OfflineReadPresentationHandler {

    /**
     * Passed as the delay to MainActivity.openDialogFragmentWithDelay.
     */
    private static final int DELAY = 1000;

    public OfflineReadPresentationHandler(MainActivity activity) {
        init(activity);
    }

    private void init(MainActivity activity) {
        if (!Settings.isOfflineReadHelpShown()) {
            // The flag is set before the dialog is scheduled, so any later construction skips the
            // dialog even before it appears.
            Settings.markOfflineReadHelpAsShown();
            Bundle args = new Bundle();
            args.putInt("help_image_id", R.drawable.ic_favorite_help);
            args.putInt("help_text", R.string.offline_read_help_label);
            activity.openDialogFragmentWithDelay(HelpDialog.newInstance(args), DELAY);
        }
    }
}
