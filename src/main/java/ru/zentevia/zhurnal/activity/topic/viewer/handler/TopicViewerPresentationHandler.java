/*
 * Shows the topic viewer help dialog only once. tryShowTopicHelp checks the persisted flag and, if
 * it is unset, builds a handler whose constructor marks the help as shown and opens HelpDialog
 * after a one-second delay.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import android.os.Bundle;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.help.HelpDialog;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.Settings;

public class TopicViewerPresentationHandler {

    private static final int DELAY = 1000;

    private TopicViewerPresentationHandler(MainActivity activity) {
        init(activity);
    }

    private void init(MainActivity activity) {
        // The flag is set before the dialog is queued, so a second call during the delay does not
        // open another one.
        Settings.markTopicHelpAsShown();
        Bundle bundle = new Bundle();
        bundle.putInt("help_image_id", R.drawable.ic_topic_viewer_help);
        bundle.putInt("help_text", R.string.topic_viewer_help_label);
        activity.openDialogFragmentWithDelay(HelpDialog.newInstance(bundle), DELAY);
    }

    public static void tryShowTopicHelp(MainActivity activity) {
        if (!Settings.isTopicHelpShown()) {
            new TopicViewerPresentationHandler(activity);
        }
    }

}
