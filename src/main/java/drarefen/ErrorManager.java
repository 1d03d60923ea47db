/*
 * Routes exceptions from AppLog and from the installed UncaughtHandler into reports. In debug mode
 * a report is stored and the exception passed straight to the previous default handler, otherwise
 * a CrashReportTask sends it in the background. start must run before handleException, since it
 * sets the builder, handler and context.
 */
package drarefen;

import android.content.Context;

/**
 * Utility class, containing all necessary logics for non-trivial error handling
 */
final class ErrorManager {
    Context context;
    AppLog.ExceptionCaughtListener listener;
    Thread.UncaughtExceptionHandler defaultHandler;

    private ReportBuilder reportBuilder;
    private boolean debugMode;

    protected final void start(final Context context, final boolean debugMode, ExceptionBundle exceptionBundle, final AppLog.ExceptionCaughtListener listener) {
        this.context = context;
        this.debugMode = debugMode;
        this.listener = listener;
        // Saved before installing UncaughtHandler, so dispatching goes to the earlier handler
        // rather than back into this manager.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        reportBuilder = new ReportBuilder(context, exceptionBundle);
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this));

        if (!debugMode && !context.getSharedPreferences("com.zentevia_drarefen", Context.MODE_PRIVATE).getString("error_stack", "").equals("")) {
            new StoredReportTask(this, ErrorUtils.loadStoredError(context)).send();
        }
    }

    protected final void handleException(final Thread thread, final Throwable exception, final boolean tryRethrow) {
        String report = reportBuilder.build(thread, exception);
        if (debugMode) {
            ErrorUtils.storeError(context, report);
            ErrorUtils.dispatchToHandler(defaultHandler, thread, exception);
        } else {
            new CrashReportTask(this, report, tryRethrow, exception, thread, report).send();
        }
    }

}
