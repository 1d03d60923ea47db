/*
 * Lets the dialog send the typed complaint text without knowing the request details.
 */
package ru.zentevia.zhurnal.activity.comments.complain;

interface ComplainCommentRequestHandlerCallback {

    void sendComplain(String complain);

}
