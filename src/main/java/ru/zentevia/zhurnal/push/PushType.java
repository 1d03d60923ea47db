package ru.zentevia.zhurnal.push;

import android.os.Bundle;

import java.util.Map;

/**
 * Push kinds the app handles. The key is the numeric "type" of the push data; the action names the
 * intent that a tapped notification sends to MainActivity.
 */
public enum PushType {

    // The server's type numbers are not named anywhere in the code; these follow declaration order.
    ACTION_COMMENT_REPLY(1),
    ACTION_NEW_COMMENT(2),
    ACTION_LONG_TIME_DID_NOT_COME(3);

    private final int key;
    private final String action;

    PushType(int key) {
        this.key = key;
        // For example "ru.zentevia.zhurnal.push.PushType.ACTION_NEW_COMMENT".
        this.action = PushType.class.getCanonicalName() + "." + name();
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns null for an unknown key.
     */
    public static PushType getByKey(int key) {
        for (PushType type : values()) {
            if (type.key == key) return type;
        }
        return null;
    }

    public static boolean isCurrentTypePresent(int key) {
        return getByKey(key) != null;
    }

    public static boolean isCurrentActionPresent(String action) {
        for (PushType type : values()) {
            if (type.action.equals(action)) return true;
        }
        return false;
    }

    /**
     * Extras for the notification's intent: the type, as PushHandler parses it back, and the topic
     * id that the comment pushes open.
     */
    public Bundle getBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString(FcmListenerService.TYPE, data.get(FcmListenerService.TYPE));
        bundle.putString(FcmListenerService.TOPIC_ID, data.get(FcmListenerService.TOPIC_ID));
        return bundle;
    }
}
