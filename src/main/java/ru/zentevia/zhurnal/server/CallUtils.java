/*
 * Cancels any number of prepared calls, skipping a null array and null entries so callers need no
 * checks of their own.
 */
package ru.zentevia.zhurnal.server;

import server.PrepareCall;

public class CallUtils {

    public static void cancel(PrepareCall... calls) {
        if (calls == null) return;
        for (PrepareCall call : calls) {
            cancel(call);
        }
    }

    public static void cancel(PrepareCall call) {
        if (call != null) call.cancel();
    }
}
