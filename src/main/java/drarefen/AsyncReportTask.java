package drarefen;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Base class for reports that are sent on a background thread
 */
abstract class AsyncReportTask {
    private final String report;
    private final boolean rethrow;

    protected AsyncReportTask(String report, boolean rethrow) {
        this.report = report;
        this.rethrow = rethrow;
    }

    /**
     * The send starts on a new thread. It is called once the subclass has set its fields, which
     * onSuccess and onFailure read.
     */
    final void send() {
        Thread t = new Thread(new ReportSender(this, report, rethrow));
        t.start();
    }

    /**
     * Closes the response of a successful request and notifies the task about the outcome
     */
    static void handleResponse(AsyncReportTask task, HttpURLConnection connection, int responseCode, boolean rethrow) throws IOException {
        // Only 200 counts as success; any other code, including other 2xx codes, goes to
        // onFailure.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // The response body is closed unread on success only.
            connection.getInputStream().close();
            task.onSuccess(rethrow);
        } else {
            task.onFailure(rethrow);
        }
    }

    protected abstract void onSuccess(boolean rethrow);

    protected abstract void onFailure(boolean rethrow);
}
