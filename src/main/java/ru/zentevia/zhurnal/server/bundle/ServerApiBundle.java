/*
 * Assembles the standard request parameters sent to the server: session and device ids, app and OS
 * versions, user id, a fixed app type and a hash. The hash is the MD5 hex of the version, the
 * session id and a fixed key, so it changes whenever either value changes.
 */
package ru.zentevia.zhurnal.server.bundle;

import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;

import server.ApiBundle;

/**
 * Стандартный набор параметров, которые используются при обращении к серверу
 */
public final class ServerApiBundle implements ApiBundle {

    @Override
    public final Bundle build() {
        return build(null);
    }

    public final Bundle build(Bundle params) {
        Bundle bundle = new Bundle();

        bundle.putString("session_id", User.getSessionId());
        bundle.putString("device_id", Settings.getDeviceId());
        bundle.putString("version", Settings.getVersion());
        bundle.putString("app_ver", Settings.getVersion());
        bundle.putString("hash", getHex());
        bundle.putString("app_type", "z_Android");
        bundle.putString("os_ver", Settings.getAndroidVersion());
        bundle.putLong("user_id", User.getUserId());

        // Caller params are added last, so any key they share with the defaults replaces the
        // default value.
        if (params != null)
            bundle.putAll(params);

        return bundle;
    }

    private String getHex() {
        String haschplus = "version=" + Settings.getVersion() + "&session_id=" + User.getSessionId() + "&key=HASH_KEY_PLACEHOLDER";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(haschplus.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest.digest()) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, which gives ff; a
                // small byte like 10 gives a, which the loop below pads to 0a.
                String h = Integer.toHexString(0xFF & aDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            return e.toString();
        }
    }
}
