/*
 * Static helpers shared by the reporting classes: they keep at most one report under the single
 * key error_stack in private preferences, hand exceptions to an uncaught-exception handler, turn a
 * Bundle into a key=value query, and inspect the active network.
 */
package drarefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Class containing all necessary methods for report processing
 */
final class ErrorUtils {
    /**
     * Method converts bundle into key=value pairs joined with "&"
     *
     * @param bundle to be processed
     * @return {@link String} properly formatted payload
     */
    protected static String bundleToQuery(final Bundle bundle) {
        StringBuilder builder = new StringBuilder("");
        boolean first = true;
        // Keys come in the bundle's key set order, with & only between pairs; a null value gives
        // an empty value, so keys a=1 and b=null yield a=1&b=.
        for (String key : bundle.keySet()) {
            if (first) {
                first = false;
            } else {
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            builder.append(bundle.get(key)!=null?String.valueOf(bundle.get(key)):"");
        }
        return builder.toString();
    }

    protected static void clearStoredError(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.zentevia_drarefen", Context.MODE_PRIVATE);
        // An empty string marks that nothing is stored, which ErrorManager.start checks before
        // resending; apply writes asynchronously.
        sharedPrefs.edit().putString("error_stack", "").apply();
    }

    protected static void storeError(Context context, String error) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.zentevia_drarefen", Context.MODE_PRIVATE);
        // Overwrites any earlier report, so only the latest one survives.
        sharedPrefs.edit().putString("error_stack", error).apply();
    }

    protected static void dispatchToHandler(final Thread.UncaughtExceptionHandler handler, Thread thread, Throwable throwable) {
        // Without a previous handler the process exits with status 2 instead of returning to the
        // crashed thread.
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        } else {
            System.exit(2);

        }
    }

    protected static String loadStoredError(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.zentevia_drarefen", Context.MODE_PRIVATE);
        // Returns an empty string when nothing was stored or after clearStoredError.
        return sharedPrefs.getString("error_stack", "");
    }

    protected static boolean isNetworkAvailable(Context context) {
        final NetworkInfo activeNetworkInfo = getActiveNetwork(context);
        // getActiveNetworkInfo gives null without an active network, which counts as unavailable
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    protected static String describeNetwork(Context context) {
        final NetworkInfo activeNetworkInfo = getActiveNetwork(context);
        // The result is the type name, a line break, then STATE: and the detailed state, for
        // example WIFI then STATE: CONNECTED.
        return activeNetworkInfo.getTypeName() + "\nSTATE: " + activeNetworkInfo.getDetailedState();

    }

    protected static boolean isHighSpeedNetwork(Context context) {
        final NetworkInfo activeNetworkInfo = getActiveNetwork(context);
        int type = activeNetworkInfo.getType();
        int subtype = activeNetworkInfo.getSubtype();

        // Wi-Fi always counts as fast; mobile counts only for the subtypes listed below, and every
        // other type is slow.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        if (type == ConnectivityManager.TYPE_MOBILE) {
            // 3G and faster mobile networks
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_LTE:

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo();
    }

}
