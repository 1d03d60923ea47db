package ru.zentevia.zhurnal.utils;

import android.content.Context;

/**
 * Connectivity check used by the screens; the check itself lives in CommonUtils.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(final Context context) {
        return CommonUtils.isNetworkAvailable(context);
    }
}
