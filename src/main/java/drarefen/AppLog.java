package drarefen;

import android.content.Context;
import android.util.Log;

/**
 * Logging facade over android.util.Log.<br>
 * <p>While logging is enabled, entries and stacktraces are printed into LogCat. When it is disabled, the error variants taking an exception
 * hand it to the error manager, which sends or stores the report.
 * </p>
 */
@SuppressWarnings("unused")
public class AppLog {
    /**
     * Assigned only in init; enabled only becomes false there, after this is set, so the else
     * branches of error never see it unset.
     */
    private static ErrorManager manager;
    /**
     * Starts true, so calls made before init are printed to LogCat.
     */
    private static boolean enabled = true;

    /**
     * Builds "class, method, line: payload" from the stack frame two levels above this method.
     */
    private static String formatLogEntry(final Object object) {
        // Frame 0 is this method itself, frame 1 the AppLog method, so index 2 is the code that called it.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StackTraceElement source = elements[2];
        return source.getClassName() + ", " + source.getMethodName() + ", " + source.getLineNumber() + ": " + ReflectionUtils.dump(object);
    }

    /**
     * Same frame choice as formatLogEntry, without a payload.
     */
    private static String callerInfo() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StackTraceElement source = elements[2];
        return source.getClassName() + ", " + source.getMethodName() + ", " + source.getLineNumber();
    }

    /**
     * Log an object of any kind, primitive types as their string form, other objects dumped through {@link ReflectionUtils}
     *
     * @param object Object to be formatted and logged
     */
    public static void debug(final Object object) {
        if (enabled) {
            Log.d("zhurnal.debug", formatLogEntry(object));
        }
    }

    /**
     * Log exception as error. When logging is disabled, the exception is reported through the error manager
     *
     * @param tw {@link Exception} to be handled
     */
    public static void error(final Exception tw) {
        // Exceptions are either printed or reported, never both.
        if (enabled) {
            Log.e("zhurnal.error", callerInfo(), tw);
        } else {
            // The exception is reported with its original stack trace.
            manager.handleException(Thread.currentThread(), tw, false);
        }
    }

    /**
     * Log object as error
     *
     * @param object Object to be formatted and logged
     */
    public static void error(final Object object) {
        if (enabled) {
            Log.e("zhurnal.error", formatLogEntry(object));
        }
    }

    /**
     * Log throwable as error. When logging is disabled, the throwable is reported through the error manager
     *
     * @param tw {@link Throwable} to be handled
     */
    public static void error(final Throwable tw) {
        if (enabled) {
            Log.e("zhurnal.error", callerInfo(), tw);
        } else {
            // false means the previous uncaught handler is not called after the report.
            manager.handleException(Thread.currentThread(), tw, false);
        }
    }

    /**
     * Load last error, saved to SharedPreferences
     *
     * @param context {@link Context} application's context
     *
     * @return {@link String} the error
     */
    public static String getLastError(Context context) {
        return ErrorUtils.loadStoredError(context);
    }

    /**
     * Log object as info
     *
     * @param object Object to be formatted and logged
     */
    public static void info(final Object object) {
        if (enabled) {
            Log.i("zhurnal.info", formatLogEntry(object));
        }
    }

    /**
     * @param context   Application's {@link android.content.Context}
     * @param debugMode {@link Boolean} enables logging; when false, reports are sent instead of only being stored
     * @param bundle    extra data for the reports
     * @param listener  to send exceptions to {@link ExceptionCaughtListener}
     */
    public static void init(Context context, final boolean debugMode, ExceptionBundle bundle, final ExceptionCaughtListener listener) {
        // Each call replaces the manager and installs a new default uncaught handler; the new one
        // wraps the handler installed by the previous call.
        manager = new ErrorManager();
        manager.start(context, debugMode, bundle, listener);
        // Set after start, so logging stays in its old state while start runs.
        enabled = debugMode;
    }

    /**
     * Log object as warning
     *
     * @param object Object to be logged
     */
    public static void warning(final Object object) {
        if (enabled) {
            Log.w("zhurnal.warning", formatLogEntry(object));
        }
    }

    /**
     * Must be non-null: the crash report tasks call it without a null check.
     */
    public interface ExceptionCaughtListener {
        /**
         * Callback method to receive exception instance before it is rethrown
         *
         * @param tw The exception thrown
         */
        void onExceptionCaught(final Throwable tw);
    }
}
