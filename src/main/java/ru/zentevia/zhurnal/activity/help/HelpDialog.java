/*
 * Builds an alert dialog from the arguments given to newInstance, reading both the message and the
 * picture as resource ids from that bundle. OK only dismisses it. Since onCreateDialog reads the
 * arguments each time it runs, a recreated dialog is rebuilt from the same bundle.
 */
package ru.zentevia.zhurnal.activity.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.zentevia.zhurnal.R;

/**
 * One-time hint: a picture and a line of text, closed with OK. Both come from the arguments as
 * resource ids.
 */
public class HelpDialog extends DialogFragment {

    /**
     * The bundle passed to newInstance must carry both values as ints under these exact keys.
     */
    private static final String HELP_IMAGE_ID = "help_image_id";
    private static final String HELP_TEXT = "help_text";

    /**
     * The caller's bundle becomes the fragment's arguments, so it outlives recreation and feeds
     * onCreateDialog.
     */
    public static HelpDialog newInstance(Bundle args) {
        HelpDialog dialog = new HelpDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setAdjustViewBounds(true);
        // Bundle.getInt gives 0 when the key is absent, so a bundle without the image id sets no
        // real image.
        image.setImageResource(getArguments().getInt(HELP_IMAGE_ID));

        // A null listener on the positive button leaves only the dialog's default dismiss on
        // click.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getInt(HELP_TEXT))
                .setView(image)
                .setPositiveButton(R.string.alert_dialog_ok_button_caption, null)
                .create();
    }
}
