/*
 * Operations a caller uses to switch the send button's edit mode and its enabled state.
 */
package ru.zentevia.zhurnal.activity.comments;

public interface CommentInputButtonCallback {
    void clearPressedForEditComment();

    void setupPressedForEditComment(int position);

    void disableButton();

    void enableButton();
}
