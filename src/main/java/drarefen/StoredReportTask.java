package drarefen;

/**
 * Resends a report stored by an earlier failed send; it never rethrows.
 */
final class StoredReportTask extends AsyncReportTask {
    final ErrorManager owner;

    StoredReportTask(ErrorManager owner, String string) {
        // false because no live exception is attached.
        super(string, false);
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(boolean doThrow) {
        ErrorUtils.clearStoredError(owner.context);
    }

    @Override
    protected final void onFailure(boolean doThrow) {
        // the stored report is kept for the next start
    }

}
