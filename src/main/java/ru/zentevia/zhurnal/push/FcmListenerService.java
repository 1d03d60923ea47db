/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification
 * plus an analytics "shown" event, five seconds after it arrives; it also sends refreshed
 * registration tokens to the server. A non-empty data map goes through sendNotificationWithDelay
 * to sendNotification, which turns the "type" value into a PushType. It then builds
 * PushNotificationSettings and PushAnalytics.Settings from that type and shows the notification
 * before sending the analytics event. All delayed posts from one service instance share the single
 * Handler field.
 */
package ru.zentevia.zhurnal.push;

import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kotlin.Unit;

import ru.zentevia.zhurnal.server.entities.push.EntityUpdateTokenData;
import ru.zentevia.zhurnal.server.entities.push.FcmPushUtils;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class FcmListenerService extends FirebaseMessagingService{
    /**
     * 1000 * 5 = 5000 ms. Each message is delayed from its own arrival, so two messages that
     * arrive one second apart are still shown about one second apart.
     */
    private static final int INTERVAL_BETWEEN_MESSAGES = 1000 * 5;

    /**
     * Data-map keys for the notification title and body. A missing key gives null from Map.get,
     * and that null is passed on to the builder unchanged.
     */
    private static final String NOTIFICATION_TITLE_KEY = "title", NOTIFICATION_MESSAGE_KEY = "subTitle";
    /**
     * Data-map key whose value must parse as an int that PushType knows, or the message is
     * dropped.
     */
    public static final String TYPE = "type";
    public static final String TOPIC_ID = "topic_id";

    private final Handler handler = new Handler();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A message without data fields gives an empty map and is ignored here.
        if(!data.isEmpty()) sendNotificationWithDelay(data);
    }

    private void sendNotificationWithDelay(final Map<String, String> data){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNotification(data);
            }
        }, INTERVAL_BETWEEN_MESSAGES);
    }

    private void sendNotification(Map<String, String> data){
        // A payload without a type, or with a non-numeric or unknown type, is dropped silently.
        if (!data.containsKey(TYPE)) return;
        final int currentTypeOfPush;
        try {
            // For example, "3" parses to 3, while "abc" or " 3" throws and the message is dropped.
            currentTypeOfPush = Integer.parseInt(data.get(TYPE));
        } catch (NumberFormatException e) {
            return;
        }
        if (!PushType.isCurrentTypePresent(currentTypeOfPush)) return;
        // getByKey is only reached after isCurrentTypePresent has accepted the key.
        final PushType pushType = PushType.getByKey(currentTypeOfPush);
        final PushNotificationSettings settings = buildNotificationSettings(pushType, data);
        PushNotification.showNotification(settings);
        final PushAnalytics.Settings analytics = buildAnalyticsSettings(pushType);
        PushAnalytics.send(analytics);
    }

    private PushNotificationSettings buildNotificationSettings(PushType type, Map<String, String> data){
        // getBundle receives the whole data map, so the PushType decides what goes into the extras
        // of the launch intent.
        return new PushNotificationSettings.Builder()
            .withContext(this)
            .withTitle(data.get(NOTIFICATION_TITLE_KEY))
            .withMessage(data.get(NOTIFICATION_MESSAGE_KEY))
            .withAction(type.getAction())
            .withBundle(type.getBundle(data))
            .build();
    }

    private PushAnalytics.Settings buildAnalyticsSettings(PushType type){
        return new PushAnalytics.Settings.Builder()
                .withContext(this)
                .withType(type)
                .withLabel(PushAnalytics.Label.SHOWN)
                .build();
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // The superclass handler runs first, and only then is the new token sent on.
        super.onNewToken(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String oldToken) {
        final Bundle data = new Bundle();
        // getDeviceToken hands the current token to a callback, and the bundle is filled and the
        // request sent only inside that callback, so both tokens go out in one request.
        FcmPushUtils.INSTANCE.getDeviceToken(refreshedToken -> {
            data.putString("old_token", refreshedToken);
            data.putString("new_token", oldToken);
            ServerApi.request(data, new OnServerApiResponseListener<EntityUpdateTokenData>() {
                @Override
                public void onResponse(EntityUpdateTokenData response, ResponseType source) {
                }

                @Override
                public void onError(ServerApiException e, String errorMessage) {
                }
            });
            // A Kotlin function type that returns Unit needs Java lambdas to return Unit.INSTANCE
            // explicitly.
            return Unit.INSTANCE;
        });
    }
}
