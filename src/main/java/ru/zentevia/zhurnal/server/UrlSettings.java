/*
 * Keeps one server URL in private shared preferences, stored Base64-encoded without line wraps.
 * init must run before getUrl or setUrl, since both read the preferences object that init assigns.
 */
package ru.zentevia.zhurnal.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public final class UrlSettings {
    private static SharedPreferences prefs;

    public static void init(final Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_urls", Context.MODE_PRIVATE);
    }

    public static String getUrl() {
        return new String(Base64.decode(prefs.getString("url", "").getBytes(), Base64.NO_WRAP));
    }

    public static void setUrl(final String url) {
        String encoded = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP));
        prefs.edit().putString("url", encoded).apply();
    }
}
