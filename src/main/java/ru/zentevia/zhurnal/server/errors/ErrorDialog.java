/*
 * Turns failed server calls into alert dialogs. Each entry point picks a message: the
 * ServerApiErrors string when that constant allows a dialog, else the numeric server code looked
 * up in ServerResponseErrors, else the raw text. Every path ends in a showDialog, which keeps one
 * dialog in static fields shared by every activity.
 */
package ru.zentevia.zhurnal.server.errors;

import android.app.Activity;
import android.app.AlertDialog;

import java.net.UnknownHostException;

import ru.zentevia.zhurnal.utils.DialogUtils;

import server.ServerApiException;
import server.ServerApiRequest;

public class ErrorDialog {

    private static AlertDialog lastDialog;
    private static String lastAlertText;

    public static void showByType(Activity activity, ServerApiRequest.RequestError requestError, String errorMessage) {

        ServerApiException exception = requestError.getServerApiException();

        // putError stores the exception's message on the shared enum constant before its flags are
        // read.
        ServerApiErrors apiError = ServerApiErrors.getErrorByException(exception).putError(exception.getMessage());

        if (apiError.isCanShowDialog()) {
            // A host lookup failure shows the connection text only when the request asked for it;
            // otherwise the error is dropped silently.
            if (requestError.getException() instanceof UnknownHostException) {
                if (!requestError.isShowNoConnectionDialog()) {
                    return;
                }
            }

            ErrorDialog.showDialog(activity, activity.getString(apiError.getStringId()));
            return;
        }

        {
            try {
                // Reached only for API_RESPONSE_ERROR, the one constant whose canShowDialog is
                // false. The text is then read as a server code: "5" gives AUTH_FAILED with the
                // default button, "14" gives SOCIAL_AUTH_ERROR and no dialog, and "abc" is shown
                // as it is.
                int errorCode = Integer.valueOf(errorMessage);

                ServerResponseErrors responseError = ServerResponseErrors.getError(errorCode);

                if (responseError.isCanShowErrorDialog()) {
                    ErrorDialog.showDialog(activity, activity.getString(responseError.getErrorStringId()));
                }
            } catch (NumberFormatException e) {

                if (apiError == ServerApiErrors.API_RESPONSE_ERROR) {
                    ErrorDialog.showDialog(activity, errorMessage);
                }
            }
        }
    }

    /**
     * Same choice as the request-based overload but starting from a known constant, with no host
     * lookup check. Coded errors get their own button caption, such as the close caption for code
     * 5.
     */
    public static void showByType(Activity activity, ServerApiErrors apiError, String errorMessage) {
        if (apiError.isCanShowDialog()) {
            ErrorDialog.showDialog(activity, activity.getString(apiError.getStringId()));
            return;
        }

        {
            try {
                int errorCode = Integer.valueOf(errorMessage);

                ServerResponseErrors responseError = ServerResponseErrors.getError(errorCode);

                if (responseError.isCanShowErrorDialog()) {
                    ErrorDialog.showDialog(activity, getMessageByErrorCode(activity, responseError), responseError.getErrorButtonCaptionId());
                }
            } catch (NumberFormatException e) {

                if (apiError == ServerApiErrors.API_RESPONSE_ERROR) {
                    ErrorDialog.showDialog(activity, errorMessage);
                }
            }
        }
    }

    public static void showErrorDialog(Activity activity, String errorMessage) {
        try {
            int errorCode = Integer.valueOf(errorMessage);

            ServerResponseErrors responseError = ServerResponseErrors.getError(errorCode);

            if (responseError.isCanShowErrorDialog()) {
                ErrorDialog.showDialog(activity, getMessageByErrorCode(activity, responseError), responseError.getErrorButtonCaptionId());
            }
        } catch (NumberFormatException e) {
            ErrorDialog.showDialog(activity, errorMessage);
        }
    }

    private static String getMessageByErrorCode(Activity activity, ServerResponseErrors responseError) {
        return activity.getString(responseError.getErrorStringId());
    }

    /**
     * While a dialog is showing, the same text is ignored and different text cancels it first, so
     * at most one alert from this class is visible.
     */
    public static void showDialog(Activity activity, String text) {
        if (lastDialog != null && lastDialog.isShowing()) {
            if (text.equals(lastAlertText)) {
                return;
            } else {
                lastDialog.cancel();
            }
        }

        // The text is recorded even when the activity is finishing and no dialog is made;
        // lastDialog then keeps the previous dialog, which is no longer showing.
        lastAlertText = text;

        if (activity.isFinishing()) {
            return;
        }

        lastDialog = DialogUtils.showMessage(activity, text);
    }

    /**
     * Always replaces a showing dialog, even one with the same text, and remembers the text
     * so that a later two-argument call compares against it.
     */
    private static void showDialog(Activity activity, String text, int buttonCaptionId) {
        if (lastDialog != null && lastDialog.isShowing()) {
            lastDialog.cancel();
        }

        lastAlertText = text;

        if (activity.isFinishing()) {
            return;
        }

        lastDialog = DialogUtils.showMessage(activity, text, buttonCaptionId);
    }
}
