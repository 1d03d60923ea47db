/*
 * Finishes one crash report after its send attempt: on success the stored report is cleared, on
 * failure it is saved for a later start, and either way the listener sees the exception before it
 * may be passed on to the previous handler.
 */
package drarefen;

/**
 * Implementation of {@link drarefen.AsyncReportTask} for crash reports
 */
final class CrashReportTask extends AsyncReportTask {
    final ErrorManager owner;
    final Throwable exception;
    final Thread thread;
    /**
     * Text saved to preferences if sending fails; ErrorManager passes the report itself here.
     */
    final String stackTrace;

    CrashReportTask(ErrorManager owner, String report, boolean doThrow, Throwable exception, Thread thread, String stackTrace) {
        super(report, doThrow);
        this.owner = owner;
        this.exception = exception;
        this.thread = thread;
        this.stackTrace = stackTrace;
    }

    @Override
    protected final void onSuccess(boolean doThrow) {
        ErrorUtils.clearStoredError(owner.context);
        owner.listener.onExceptionCaught(exception);
        if (doThrow) {
            ErrorUtils.dispatchToHandler(owner.defaultHandler, thread, exception);
        }
    }

    @Override
    protected final void onFailure(boolean doThrow) {
        ErrorUtils.storeError(owner.context, stackTrace);
        owner.listener.onExceptionCaught(exception);
        if (doThrow) {
            ErrorUtils.dispatchToHandler(owner.defaultHandler, thread, exception);
        }
    }
}
