/*
 * Turns a push-notification Intent into navigation. It checks the action and extras, reads the
 * push type and sends a click analytics event. It then opens comments for reply and new-comment
 * pushes, or the main page for the long-absence push. The constructor handles the activity's
 * starting Intent, and onNewIntent can be called again for later ones.
 */
package ru.zentevia.zhurnal.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.push.PushAnalytics;
import ru.zentevia.zhurnal.push.PushType;

public class PushHandler {

    public static final int FRAGMENT_INTENT_OPEN_THRESHOLD = 1000;

    public interface Listener {
        void openMainPage();
        void openFragmentForceWithDelay(RichFragment fragment);
    }

    private final Listener listener;
    private final Activity owner;

    public PushHandler(Activity owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
        onNewIntent(owner.getIntent());
    }

    void onNewIntent(Intent intent) {

        if (intent == null) return;
        if (TextUtils.isEmpty(intent.getAction())) return;

        final String action = intent.getAction();
        //проверяем что бандл с данными не пустой
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // Unknown actions stop here, before any analytics event is sent.
        if (!PushType.isCurrentActionPresent(action)) return;

        // The "type" extra must be an integer string. A missing or non-numeric value ignores the intent.
        PushType type;
        try {
            type = PushType.getByKey(Integer.parseInt(bundle.getString("type")));
        } catch (NumberFormatException e) {
            return;
        }

        // Sent for every accepted push before navigation; an accepted action that matches none of
        // the three branches below is counted but opens nothing.
        PushAnalytics.send(buildAnalyticsSettings(type));

        // Reply and new-comment pushes open the same comments screen, taking the topic from the
        // topic_id extra.
        if (action.equals(PushType.ACTION_COMMENT_REPLY.getAction())) {

            openCommentsFragment(bundle);

        } else if (action.equals(PushType.ACTION_NEW_COMMENT.getAction())) {

            openCommentsFragment(bundle);

        } else if (action.equals(PushType.ACTION_LONG_TIME_DID_NOT_COME.getAction())) {

            proceedActionLongTimeDidNotCome(bundle);
        }
    }

    private PushAnalytics.Settings buildAnalyticsSettings(PushType type) {
        return new PushAnalytics.Settings.Builder()
                .withContext(owner)
                .withType(type)
                .withLabel(PushAnalytics.Label.CLICK)
                .build();
    }

    private void openCommentsFragment(Bundle bundle) {
        // topic_id arrives as a string and is parsed to a long, so "42" opens topic 42.
        long topicId = Long.parseLong(bundle.getString("topic_id"));
        RichFragment fragment = CommentsFragment.Companion.newInstance(topicId);
        listener.openFragmentForceWithDelay(fragment);
    }

    /**
     * The bundle is not read; every long-absence push goes to the main page.
     */
    private void proceedActionLongTimeDidNotCome(Bundle bundle) {
        listener.openMainPage();
    }
}
