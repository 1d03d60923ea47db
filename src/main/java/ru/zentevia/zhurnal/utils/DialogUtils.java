/*
 * Builds Android dialogs for the app: a non-cancelable progress spinner, message and confirmation
 * alerts whose web URLs become tappable links, and custom-layout subscribe dialogs that report the
 * user's choice through ConfirmCloseDialogListener. Each public method except
 * createFbSubscribeDialog shows its dialog before returning; that one returns it unshown for the
 * caller to show. The alert methods call changeMessageColor only after show(), because the message
 * view is looked up in the shown window. The subscribe dialogs share inflateDialogView and
 * setDialogListener, so their layouts need views with the IDs text, image, subscribe and close.
 */
package ru.zentevia.zhurnal.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.share.widget.LikeView;

import ru.zentevia.zhurnal.R;

public class DialogUtils {

    @NonNull
    private static ProgressDialog getProgressDialog(@NonNull final Context context) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.progress_waiting));
        progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.rotate_loader_anim));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Shows the spinner from getProgressDialog and returns it; because back press and outside
     * touches cannot cancel it, the caller must keep the reference and dismiss it.
     */
    @NonNull
    public static ProgressDialog showProgressMessage(@NonNull final Context context) {
        final ProgressDialog progressDialog = getProgressDialog(context);
        progressDialog.show();
        return progressDialog;
    }

    @NonNull
    public static AlertDialog showMessage(@NonNull final Context context, @NonNull final String message) {
        // Linkify wraps each web URL in the text in a clickable span; taps only work once
        // changeMessageColor sets LinkMovementMethod on the message view.
        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(s);
        // A null listener still closes the dialog on tap, since AlertDialog buttons dismiss it
        // after any click handling.
        builder.setPositiveButton(R.string.alert_dialog_ok_button_caption, null);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Must follow show(): the message TextView is looked up in the dialog window, which may
        // not hold it before then, and findViewById would return null.
        changeMessageColor(alertDialog);

        return alertDialog;
    }

    /**
     * Same as the first showMessage, except the button caption comes from the given string
     * resource ID.
     */
    public static AlertDialog showMessage(@NonNull final Context context, @NonNull final String message, final int buttonCaptionStringId) {
        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(s);
        builder.setPositiveButton(buttonCaptionStringId, null);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        changeMessageColor(alertDialog);

        return alertDialog;
    }

    @NonNull
    public static AlertDialog showMessage(@NonNull final Context context, @NonNull final String message,
                                          @NonNull final OnClickListener onClickListener) {
        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(s);
        // onClickListener runs when OK is tapped, before the dialog closes itself.
        builder.setPositiveButton(R.string.alert_dialog_ok_button_caption, onClickListener);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        changeMessageColor(alertDialog);
        return alertDialog;
    }

    /**
     * Two choices: the positive button (another_method caption) calls onAcceptListener and the
     * negative one (create-account caption) calls onDeclineListener; the message is not linkified,
     * but changeMessageColor still turns it black.
     */
    @NonNull
    public static AlertDialog showSocialRegistrationDialog(@NonNull final Context context, @NonNull final OnClickListener onAcceptListener,
                                                           @NonNull final OnClickListener onDeclineListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(context.getString(R.string.soc_account_not_found));
        builder.setPositiveButton(R.string.another_method, onAcceptListener);
        builder.setNegativeButton(R.string.button_create_account_label_alert, onDeclineListener);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        changeMessageColor(alertDialog);

        return alertDialog;
    }

    @NonNull
    public static AlertDialog showMessageWithLinkAndTitle(@NonNull final Context context, @NonNull final String title,
                                                          @NonNull final String dirtyMessage) {
        // Turns each two-character backslash-n sequence into a real newline, so text carrying
        // escaped line breaks, e.g. a, backslash, n, b, shows on two lines.
        final String message = dirtyMessage.replace("\\n", "\n");
        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(s);
        builder.setPositiveButton(R.string.ok_label, null);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        changeMessageColor(alertDialog);
        return alertDialog;
    }

    /**
     * All three texts are string resource IDs; the listeners are bound to the positive and
     * negative buttons, and cancelling by back press calls neither.
     */
    @NonNull
    public static AlertDialog showConfirmationMessage(@NonNull final Context context, final int textStringId,
                                                      final int confirmationStringId, @NonNull final OnClickListener onAcceptListener,
                                                      final int declineStringId, @NonNull final OnClickListener onDeclineListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(textStringId));
        builder.setPositiveButton(confirmationStringId, onAcceptListener);
        builder.setNegativeButton(declineStringId, onDeclineListener);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        changeMessageColor(alertDialog);

        return alertDialog;
    }

    /**
     * Finds the platform message TextView (android.R.id.message), forces black text and installs
     * LinkMovementMethod so linkified spans respond to taps; the dialog must already be shown.
     */
    private static void changeMessageColor(final AlertDialog alertDialog) {
        TextView linkifyTextView = alertDialog.getWindow().findViewById(android.R.id.message);
        linkifyTextView.setTextColor(Color.BLACK);
        linkifyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inflates with the builder's context so the view follows the dialog theme; the null parent
     * means the layout root's own layout parameters are dropped.
     */
    private static View inflateDialogView(@NonNull androidx.appcompat.app.AlertDialog.Builder builder,
                                          @LayoutRes int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        return inflater.inflate(layoutRes, null);
    }

    /**
     * The subscribe_zentevia string is used as a format, with the vkontakte string filled into
     * its placeholder.
     */
    public static void showVkSubscribeDialog(@NonNull Context context, @NonNull
            ConfirmCloseDialogListener confirmCloseDialogListener) {
        // Shows immediately with the vk drawable and returns nothing.
        showSubscribeDialog(context, R.drawable.vk, String.format(context.getString(R.string.subscribe_zentevia),
                context.getString(R.string.vkontakte)), confirmCloseDialogListener);
    }

    public static void showSubscribeDialog(@NonNull Context context, @DrawableRes int drawableRes,
                                           @NonNull String title, @NonNull ConfirmCloseDialogListener confirmCloseDialogListener) {

        // @NonNull is not enforced at run time, so a null listener is rejected here before any
        // view is built rather than failing later inside a click.
        if (confirmCloseDialogListener == null) {
            throw new RuntimeException("Error! ConfirmCloseDialogListener must be not null!");
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View dialogView = inflateDialogView(builder, R.layout.subscribe_dialog_layout);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Requested after create() but before show(): the window accepts feature requests only
        // before content is set, which happens when the dialog is first shown.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame behind it.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        // Wires the subscribe and close buttons, so the layout must contain both IDs; the text and
        // image views are filled next.
        setDialogListener(alertDialog, dialogView, confirmCloseDialogListener);
        TextView tv = dialogView.findViewById(R.id.text);
        tv.setText(title);
        ImageView iv = dialogView.findViewById(R.id.image);
        iv.setImageResource(drawableRes);
        alertDialog.show();
    }

    /**
     * Builds the same kind of dialog around a Facebook LikeView for a fixed page, shown as a
     * left-aligned button with its auxiliary view inline, and returns it unshown so the caller
     * decides when to call show().
     */
    public static androidx.appcompat.app.AlertDialog createFbSubscribeDialog(@NonNull Context context, @NonNull
            ConfirmCloseDialogListener confirmCloseDialogListener) {

        if (confirmCloseDialogListener == null) {
            throw new RuntimeException("Error! ConfirmCloseDialogListener must be not null!");
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View dialogView = inflateDialogView(builder, R.layout.subscrube_fb_dialog_layout);
        LikeView likeView = dialogView.findViewById(R.id.like_view);
        likeView.setObjectIdAndType("https://www.facebook.com/examplepage", LikeView.ObjectType.PAGE);
        likeView.setLikeViewStyle(LikeView.Style.BUTTON);
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
        likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.LEFT);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        setDialogListener(alertDialog, dialogView, confirmCloseDialogListener);
        TextView tv = dialogView.findViewById(R.id.text);
        tv.setText(context.getString(R.string.facebook_like_to_subscribe));
        ImageView iv = dialogView.findViewById(R.id.image);
        iv.setImageResource(R.drawable.fb);
        return alertDialog;
    }

    /**
     * One listener serves both buttons and dispatches on view ID; each branch notifies
     * confirmCloseDialogListener first and dismisses afterwards, so the callback runs while the
     * dialog is still open.
     */
    private static void setDialogListener(@NonNull final androidx.appcompat.app.AlertDialog alertDialog,
                                          @NonNull View dialogView,
                                          @NonNull final ConfirmCloseDialogListener confirmCloseDialogListener) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.close) {
                    confirmCloseDialogListener.onCloseClicked();
                    alertDialog.dismiss();
                } else if (id == R.id.subscribe) {
                    confirmCloseDialogListener.onConfirmClicked();
                    alertDialog.dismiss();
                }
            }
        };
        View subscribe = dialogView.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(listener);
        View cancel = dialogView.findViewById(R.id.close);
        cancel.setOnClickListener(listener);
    }

    /**
     * Callback for subscribe dialogs: onConfirmClicked must be implemented, while onCloseClicked
     * does nothing unless overridden.
     */
    public static abstract class ConfirmCloseDialogListener {
        public abstract void onConfirmClicked();

        public void onCloseClicked() {
        }
    }
}
