/*
 * Lets the dialog trigger the cancel logic and hide the progress panel.
 */
package ru.zentevia.zhurnal.activity.comments.complain;

interface ComplainCommentUIHandlerCallback {

    void cancelAction();

    void hideProgress();
}
