/*
 * Wraps the comment send button, which starts disabled. A click disables the button and tells the
 * listener whether this send is an edit, and at which position. Callers switch edit mode with
 * setupPressedForEditComment and clearPressedForEditComment, and must enable the button again
 * themselves.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.view.View;
import android.widget.ImageButton;

import ru.zentevia.zhurnal.R;

class CommentInputButton implements CommentInputButtonCallback {

    /**
     * -1 means no comment is being edited; clearPressedForEditComment puts it back to -1.
     */
    private int editPosition = -1;
    private boolean pressedForEditComment;
    private final CommentInputButtonListener listener;
    private ImageButton button;

    protected CommentInputButton(View view, CommentInputButtonListener listener) {
        this.listener = listener;
        init(view);
    }

    private void init(View view){
        button = view.findViewById(R.id.comments_send_panel_send_button);
        button.setEnabled(false);
        // Disabling before notifying means a second tap cannot send again until the caller calls
        // enableButton.
        button.setOnClickListener(v -> {
            disableButton();
            listener.onSendButtonPressed(pressedForEditComment, editPosition);
        });
    }

    public void clearPressedForEditComment() {
        pressedForEditComment = false;
        editPosition = -1;
    }

    public void setupPressedForEditComment(int editPosition) {
        this.pressedForEditComment = true;
        this.editPosition = editPosition;
    }

    public void disableButton(){
        button.setEnabled(false);
    }

    public void enableButton(){
        button.setEnabled(true);
    }

    interface CommentInputButtonListener {

        void onSendButtonPressed(boolean pressedForEditComment, int editPosition);

    }

}
