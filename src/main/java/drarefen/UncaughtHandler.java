package drarefen;

/**
 * Default {@link Thread.UncaughtExceptionHandler}, forwarding uncaught exceptions to the {@link ErrorManager}
 */
final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Installed by ErrorManager.start as the process-wide default handler.
     */
    final ErrorManager manager;

    UncaughtHandler(ErrorManager manager) {
        this.manager = manager;
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable exception) {
        // true makes the task pass the exception to the previous handler once the send finishes.
        manager.handleException(thread, exception, true);
    }
}
