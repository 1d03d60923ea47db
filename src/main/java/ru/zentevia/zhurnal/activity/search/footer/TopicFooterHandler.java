/*
 * Handles the like, favorite and open-comments actions from a topic footer and reports results to
 * one of two listener shapes. The list listener receives topic ids and the page listener does not.
 * Which one is set is fixed by the constructor and recorded in listImplementation; the other stays
 * null. Likes are reported to the listener as soon as the request is sent, and a server error
 * later calls onLikeAppendError. Favorites follow the same early pattern unless
 * mWaitServerAnswerForActions is set. In that case a progress dialog blocks until the server
 * answers. Both actions first require a user id and otherwise open the auth screen.
 */
package ru.zentevia.zhurnal.activity.search.footer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.topics.footeractions.EntityAppendLikeTopicData;
import ru.zentevia.zhurnal.server.entities.topics.footeractions.EntityUpdateFavoriteTopicData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;
import ru.zentevia.zhurnal.utils.DialogUtils;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class TopicFooterHandler {

    public static final String APPEND_LIKE = "append_like";
    public static final String REMOVE_LIKE = "remove_like";
    public static final String APPEND_FAVORITE = "append_favorite";
    public static final String REMOVE_FAVORITE = "remove_favorite";
    public static final String COMMENT_APPENDED = "comment_appended";
    public static final String COMMENT_REMOVED = "comment_removed";

    private Fragment fragment;
    private TopicFooterListListener listListener;
    private TopicFooterPageListener pageListener;
    /**
     * True for the list-listener constructors and false for the page ones. Every notify method
     * branches on it, so it must match the one listener field that is non-null.
     */
    private final boolean listImplementation;
    /**
     * Говорит ожидать подтверждения ответа от сервера.
     * Если параметр установлен в <CODE>true</CODE>, изменение избранного сообщается слушателю только после успешного ответа сервера.
     */
    private boolean mWaitServerAnswerForActions;

    public TopicFooterHandler(Fragment fragment, TopicFooterListListener listListener, boolean waitServerAnswerForActions) {
        this.fragment = fragment;
        this.listListener = listListener;
        listImplementation = true;
        mWaitServerAnswerForActions = waitServerAnswerForActions;
    }

    private Activity getActivity() {
        return fragment.getActivity();
    }

    public TopicFooterHandler(Fragment fragment, TopicFooterPageListener pageListener, boolean waitServerAnswerForActions) {
        this.fragment = fragment;
        this.pageListener = pageListener;
        listImplementation = false;
        mWaitServerAnswerForActions = waitServerAnswerForActions;
    }

    public TopicFooterHandler(Fragment fragment, TopicFooterListListener listListener) {
        this(fragment, listListener, false);
    }

    public TopicFooterHandler(Fragment fragment, TopicFooterPageListener pageListener) {
        this(fragment, pageListener, false);
    }

    /**
     * alreadyLiked=true returns quietly with no request or dialog. Only a like that passes the
     * checks reaches the server.
     */
    public void appendLikeTopicWithUiUpdate(long topicId, boolean alreadyLiked) {

        if (!isAppendLikeValid(alreadyLiked)) return;

        performAppendLikeTopicRequest(topicId);
    }

    /**
     * Checks run in this order: an existing like is ignored silently, a missing user id opens the
     * auth screen, and an unconfirmed email shows a message. Only a logged-in user with a
     * confirmed email can like.
     */
    private boolean isAppendLikeValid(boolean alreadyLiked) {
        if (alreadyLiked) {
            return false;
        }
        if (!User.hasUserId()) {
            showAuthorizeDialog();
            return false;
        }
        if (!User.isEmailConfirmed()) {
            DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.topic_footer_append_like_not_confirmation_email_alert_text));
            return false;
        }
        return true;
    }

    private void likeTopicRequest(final long topicId) {

        final Bundle data = new Bundle();
        data.putLong("topic_id", topicId);
        ServerApi.request(data, new OnNewFragmentServerApiDebugResponseListener<EntityAppendLikeTopicData>() {
            @Override
            public void onResponse(EntityAppendLikeTopicData data, ResponseType responseType) {
            }

            @Override
            public void onError(ServerApiException e, String serverMessage) {
                // Success needs no handling because the listener was already told; only an error
                // is reported back, so the UI can undo the like.
                proceedErrorAppendLike(topicId);
            }
        });
    }

    private void performAppendLikeTopicRequest(final long topicId) {
        // The listener is told about the like without waiting for the response. Any failure
        // arrives later through proceedErrorAppendLike.
        likeTopicRequest(topicId);
        notifyLikeAppended(topicId);
    }

    private void proceedErrorAppendLike(long topicId) {
        if (listImplementation) {
            listListener.onLikeAppendError(topicId);
        } else {
            pageListener.onLikeAppendError();
        }
    }

    private void notifyLikeAppended(long topicId) {
        if (listImplementation) {
            listListener.onLikeAppended(topicId);
        } else {
            pageListener.onLikeAppended();
        }
    }

    public void updateFavoriteTopicWithUiUpdate(long topicId, boolean wasInFavorite) {
        // Unlike likes, favorites check only for a user id, not for email confirmation.
        checkAuthorizationBeforeRequest(topicId, wasInFavorite);
    }

    private void checkAuthorizationBeforeRequest(long topicId, boolean wasInFavorite) {
        if (!User.hasUserId()) {
            showAuthorizeDialog();
            return;
        }

        // The flag chosen at construction decides between reporting after the server answers and
        // reporting at once.
        if (mWaitServerAnswerForActions) {
            performUpdateFavoriteTopicWithProgress(topicId, wasInFavorite);
        } else {
            performUpdateFavoriteTopic(topicId, wasInFavorite);
        }
    }

    /**
     * Sends the favorite toggle for a topic and ignores both outcomes, because
     * performUpdateFavoriteTopic has already notified the listener.
     */
    private void updateFavoriteTopicRequest(long topicId, boolean wasInFavorite) {

        final Bundle data = new Bundle();
        data.putLong("topic_id", topicId);

        ServerApi.request(data, new OnNewFragmentServerApiDebugResponseListener<EntityUpdateFavoriteTopicData>(fragment) {

            @Override
            public void onResponse(EntityUpdateFavoriteTopicData data, ResponseType responseType) {

            }

            @Override
            public void onError(ServerApiException e, String serverMessage) {
            }
        });
    }


    /**
     * Shows a progress dialog before the request and dismisses it in both callbacks. The listener
     * is notified only on success, so after an error the UI keeps its previous favorite state.
     */
    private void performUpdateFavoriteTopicWithProgress(long topicId, boolean wasInFavorite) {

        final ProgressDialog dialog = DialogUtils.showProgressMessage(getActivity());
        final Bundle data = new Bundle();
        data.putLong("topic_id", topicId);

        ServerApi.request(data, new OnNewFragmentServerApiDebugResponseListener<EntityUpdateFavoriteTopicData>(fragment) {

            @Override
            public void onResponse(EntityUpdateFavoriteTopicData data, ResponseType responseType) {
                notifyFavoriteUpdated(topicId, wasInFavorite);
                dialog.dismiss();
            }

            @Override
            public void onError(ServerApiException e, String serverMessage) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The listener is notified before the request is sent, so the UI changes even if the server
     * call then fails.
     */
    private void performUpdateFavoriteTopic(long topicId, boolean wasInFavorite) {
        notifyFavoriteUpdated(topicId, wasInFavorite);
        updateFavoriteTopicRequest(topicId, wasInFavorite);
    }

    /**
     * The listener receives the new state, not the old one: wasInFavorite=true reports
     * toFavorite=false, meaning the topic was removed.
     */
    private void notifyFavoriteUpdated(long topicId, boolean wasInFavorite) {
        if (listImplementation) {
            listListener.onUpdateFavorite(topicId, !wasInFavorite);
        } else {
            pageListener.onUpdateFavorite(!wasInFavorite);
        }
    }

    /**
     * Requires the host activity to be MainActivity; the cast throws ClassCastException under any
     * other activity.
     */
    private void showAuthorizeDialog() {
        ((MainActivity) getActivity()).openFragmentForce(new AuthRegFragment());
    }

    /**
     * Opens the comments screen for a topic with a specific comment id passed along.
     */
    public void moveOnCommentsPage(long topicId, long commentId) {
        ((MainActivity)getActivity()).openFragmentForce(CommentsFragment.Companion.newInstance(topicId, commentId));
    }

    /**
     * Same as the two-argument form, but no comment id is passed.
     */
    public void moveOnCommentsPage(long topicId) {
        ((MainActivity)getActivity()).openFragmentForce(CommentsFragment.Companion.newInstance(topicId));
    }

    /**
     * Used when the footer sits in a list, so each callback names the topic it concerns.
     */
    public interface TopicFooterListListener {
        void onLikeAppended(long topicId);

        void onLikeAppendError(long topicId);

        void onUpdateFavorite(long topicId, boolean toFavorite);
    }

    /**
     * Used on a single-topic page, where the topic is implied and callbacks carry no id.
     */
    public interface TopicFooterPageListener {
        void onLikeAppended();

        void onLikeAppendError();

        void onUpdateFavorite(boolean toFavorite);
    }
}
