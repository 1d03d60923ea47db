/*
 * Sends one crash report to the crash-log endpoint as an HTTP POST and hands the outcome to
 * AsyncReportTask. A response code goes to its static handleResponse, and an I/O failure goes to
 * onFailure. Both get the rethrow flag.
 */
package drarefen;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a report on the thread it runs on and tells the task how the send ended.
 */
final class ReportSender implements Runnable {
    static final String REPORT_URL = "https://www.shop.example/log/app/crash";

    private final AsyncReportTask task;
    private final String report;
    /**
     * Passed on unchanged to whichever outcome callback runs.
     */
    private final boolean rethrow;

    ReportSender(AsyncReportTask task, String report, boolean rethrow) {
        this.task = task;
        this.report = report;
        this.rethrow = rethrow;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The stream is closed before getResponseCode is called, so the whole body is written
            // before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(report.getBytes("UTF-8"));
            }
            AsyncReportTask.handleResponse(task, connection, connection.getResponseCode(), rethrow);
        } catch (IOException e) {
            // I/O errors from opening, writing or reading the status all end here. Other
            // exceptions propagate, but the finally block still disconnects.
            task.onFailure(rethrow);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
