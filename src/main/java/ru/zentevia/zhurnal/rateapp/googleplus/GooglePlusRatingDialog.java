/*
 * Shows, after a delay, a dialog that holds a PlusOneButton pointed at the app's store page, and
 * reports the user's choice through Listener. show sets the showing flag at once and posts a
 * runnable to a Handler, which builds a fresh dialog each time it runs. Cancelling by back or by
 * an outside touch calls onCancel. A +1 click enables the subscribe dialog, starts the button's
 * intent for result, dismisses the dialog and calls onPlusOne.
 */
package ru.zentevia.zhurnal.rateapp.googleplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.plus.PlusOneButton;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.rateapp.RatingHandler;
import ru.zentevia.zhurnal.socials.SubscribeSocialGroup;

public class GooglePlusRatingDialog {
    private static final int DELAY_MILLIS = 1000;

    public static final String PLUS_ONE_LIVE_MASTER_URL =
            "https://play.google.com/store/apps/details?id=ru.zentevia.zhurnal";

    private boolean mDialogIsShowing;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; the object
     * must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private final Listener listener;

    private final RatingHandler ratingHandler;

    public GooglePlusRatingDialog(RatingHandler ratingHandler, Listener listener) {
        this.ratingHandler = ratingHandler;
        this.listener = listener;
    }

    private AlertDialog buildGooglePlusRatingDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ratingHandler.getActivity());
        View dialogView = inflateDialog();
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // Because the dialog is cancelable and cancels on an outside touch, both the back key and
        // an outside touch reach this listener.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialogIsShowing = false;
                listener.onCancel();
            }
        });

        // Created before the button is set up so the click listener can dismiss this exact
        // instance.
        final AlertDialog dialog = dialogBuilder.create();
        PlusOneButton plusOneButton = dialogView.findViewById(R.id.plus_one_button);

        plusOneButton.initialize(PLUS_ONE_LIVE_MASTER_URL, new PlusOneButton.OnPlusOneClickListener() {
            @Override
            public void onPlusOneClick(Intent intent) {
                mDialogIsShowing = false;

                SubscribeSocialGroup.enableSubscribeDialogShowing(ratingHandler.getActivity());

                // With a null intent the method returns here, after clearing the flag, so the
                // dialog stays open and the listener is not called.
                if(intent == null) return;
                ratingHandler.getActivity().startActivityForResult(intent, 0);

                if(dialog != null)
                    dialog.dismiss();

                listener.onPlusOne();
            }
        });

        return dialog;
    }

    /**
     * Inflated with a null parent, because the AlertDialog supplies the container for the view.
     */
    private View inflateDialog() {
        return ratingHandler.getActivity().getLayoutInflater()
                .inflate(R.layout.google_plus_rating_dialog, null);
    }

    public boolean isDialogShowing() {
        return mDialogIsShowing;
    }

    public void show() {
        show(DELAY_MILLIS);
    }

    /**
     * Each call posts its own runnable and builds a new dialog; earlier dialogs are not tracked.
     */
    public void show(long delayMillis) {
        mDialogIsShowing = true;

        handler.postDelayed(new Runnable() {
            public void run() {
                final AlertDialog dialog = buildGooglePlusRatingDialog();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }, delayMillis);
    }

    public interface Listener {
        void onPlusOne();
        void onCancel();
    }
}
