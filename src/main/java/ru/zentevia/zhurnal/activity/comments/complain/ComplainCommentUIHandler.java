/*
 * Drives the complaint form. It finds the text field, the cancel and send buttons and the progress
 * panel in the given view, and decides what each button does. Both buttons check the text after
 * trimming, but dismissing and sending are handed to ComplainCommentUIHandlerListener. The
 * progress panel shown on send stays visible until hideProgress is called.
 */
package ru.zentevia.zhurnal.activity.comments.complain;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.DialogUtils;

class ComplainCommentUIHandler implements View.OnClickListener, ComplainCommentUIHandlerCallback {

    private EditText complainText;
    private final Activity owner;

    private final ComplainCommentUIHandlerListener listener;

    private View progress;

    protected ComplainCommentUIHandler (Activity owner, View parent, ComplainCommentUIHandlerListener listener) {
        this.listener = listener;
        this.owner = owner;
        init(parent);
    }

    private void init(View parent) {
        complainText = parent.findViewById(R.id.complain_comment_text);

        Button cancelButton = parent.findViewById(R.id.cancel_complain_comment);
        cancelButton.setOnClickListener(this);

        Button sendButton = parent.findViewById(R.id.sent_complain_comment);
        sendButton.setOnClickListener(this);

        progress = parent.findViewById(R.id.complain_comment_progress_panel);
    }

    /**
     * One handler serves both buttons and dispatches on the clicked view's id, ignoring any other
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_complain_comment:
                cancelAction();
            break;
            case R.id.sent_complain_comment:
                sendAction();
            break;
        }
    }

    @Override
    public void cancelAction() {
        if (complainText.getText().toString().trim().isEmpty()) {
            listener.onDismissRequest();
        } else {
            showCancelDialog();
        }
    }

    private void sendAction(){
        // Refuses blank text and shows an alert instead, so no request is made and no progress is
        // shown.
        if (complainText.getText().toString().trim().isEmpty()) {
            DialogUtils.showMessage(owner, owner.getString(R.string.complain_comment_empty_text_error_alert));
            return;
        }

        CommonUtils.hideKeyBoard(owner, complainText);

        progress.setVisibility(View.VISIBLE);
        // Sends the text as typed and untrimmed, so leading and trailing spaces reach the server.
        listener.onComplainRequest(complainText.getText().toString());
    }

    private void showCancelDialog() {
        // The positive button closes the whole form. The negative button closes only this
        // confirmation and keeps the typed text.
        DialogUtils.showConfirmationMessage(owner, R.string.complain_comment_alert_title, R.string.complain_comment_alert_positive_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDismissRequest();
            }
        }, R.string.complain_comment_alert_negative_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    interface ComplainCommentUIHandlerListener {

        void onDismissRequest();

        void onComplainRequest(String complain);
    }


}
