/*
 * Sends a comment complaint to the server and reports the outcome. The topic and comment ids are
 * fixed at construction from the argument bundle. sendComplain builds a request bundle with those
 * ids, a zero rating and the text, and passes it to ServerApi.request. The response listener
 * relays the result status or the error to ComplainCommentRequestHandlerListener.
 */
package ru.zentevia.zhurnal.activity.comments.complain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.server.entities.comments.EntityRateCommentData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class ComplainCommentRequestHandler implements ComplainCommentRequestHandlerCallback{

    /**
     * Sent as the request's rating value on every complaint.
     */
    private static final int COMPLAIN_COMMENT = 0;
    public static final String TOPIC_ID = "topic_id";
    /**
     * Argument key for the comment id, while the request itself uses a different key, comm_id.
     */
    public static final String COMMENT_ID = "comment_id";

    private final Fragment fragment;
    private final long topicId;
    private final long commentId;
    private final ComplainCommentRequestHandlerListener listener;

    protected ComplainCommentRequestHandler (Fragment fragment, Bundle arguments, ComplainCommentRequestHandlerListener listener) {
        this.fragment = fragment;
        // Bundle.getLong yields 0 when a key is absent, so missing arguments send ids of 0 rather
        // than failing here.
        this.topicId = arguments.getLong(TOPIC_ID);
        this.commentId = arguments.getLong(COMMENT_ID);
        this.listener = listener;
    }

    @Override
    public void sendComplain(String complain) {
        Bundle data = new Bundle();
        data.putLong("topic_id", topicId);
        data.putLong("comm_id", commentId);
        data.putInt("rating", COMPLAIN_COMMENT);
        data.putString("txt", complain);

        ServerApi.request(data, new OnServerApiResponseListener<EntityRateCommentData>(fragment) {

            @Override
            public void onResponse(EntityRateCommentData response, ResponseType responseType) {
                // Passes the rate-comment result status on unchanged, and the dialog treats only
                // positive values as success.
                listener.onRequestSuccess(response.getEntityRateComment().getResult());
            }

            @Override
            public void onError(ServerApiException ex, String message) {
                listener.onRequestError();
            }
        });
    }

    interface ComplainCommentRequestHandlerListener {

        void onRequestSuccess(int status);

        void onRequestError();
    }
}
