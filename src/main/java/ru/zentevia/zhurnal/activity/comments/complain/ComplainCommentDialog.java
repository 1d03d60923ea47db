/*
 * Shows a dialog where the user types a complaint about a comment and sends it. onCreateView wires
 * two helpers. The UI handler owns the form, and the request handler talks to the server. The
 * fragment passes the typed text from the first helper to the second and turns the server's reply
 * into a message, a dismissal or a hidden progress panel. Back presses take the same cancel path
 * as the cancel button.
 */
package ru.zentevia.zhurnal.activity.comments.complain;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.utils.DialogUtils;

public class ComplainCommentDialog extends DialogFragment {


    private MainActivity owner;

    private ComplainCommentUIHandlerCallback complainCommentUIHandler;
    private ComplainCommentRequestHandlerCallback complainCommentRequestHandler;

    /**
     * The bundle should carry the ids under ComplainCommentRequestHandler.TOPIC_ID and COMMENT_ID,
     * which are read when the view is created.
     */
    public static ComplainCommentDialog newInstance(final Bundle bundle) {
        ComplainCommentDialog instance = new ComplainCommentDialog();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is no window to style. Otherwise the window gets a transparent
        // background, full width, content height and centered gravity.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setOnKeyListener(keyListener);
        owner = (MainActivity) getActivity();
        View root = inflater.inflate(R.layout.fragment_complain_comment, container);
        // The listener reads complainCommentRequestHandler only at click time, and that field is
        // assigned by the next statement, before the view is returned and can be clicked.
        complainCommentUIHandler = new ComplainCommentUIHandler(owner, root, new ComplainCommentUIHandler.ComplainCommentUIHandlerListener() {
            @Override
            public void onDismissRequest() {
                dismiss();
            }

            @Override
            public void onComplainRequest(String text) {
                complainCommentRequestHandler.sendComplain(text);
            }
        });
        complainCommentRequestHandler = new ComplainCommentRequestHandler(this, getArguments(), new ComplainCommentRequestHandler.ComplainCommentRequestHandlerListener() {
            @Override
            public void onRequestSuccess(int status) {
                // A positive status shows the success message, while zero or a negative status
                // closes silently. The dialog is dismissed in both cases.
                if (status > 0) {
                    DialogUtils.showMessage(owner, owner.getString(R.string.complain_comment_success_message));
                }
                dismiss();
            }

            @Override
            public void onRequestError() {
                // On failure the dialog stays open with the typed text and only hides the progress
                // panel, so the user can send again or cancel.
                complainCommentUIHandler.hideProgress();
            }
        });
        return root;
    }

    /**
     * Consumes the back key's non-down events, such as the release, and routes them to
     * cancelAction. Empty text then closes the dialog and typed text asks for confirmation. The
     * down event returns false.
     */
    private final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode ==  KeyEvent.KEYCODE_BACK)) {
                if (event.getAction() != KeyEvent.ACTION_DOWN){
                    complainCommentUIHandler.cancelAction();
                    return true;
                }
            }
            return false;
        }
    };
}
