package drarefen;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds the text of a crash report: the extra data of the {@link ExceptionBundle} as key=value pairs,
 * then the thread, the network and the stack trace.
 */
final class ReportBuilder {
    private final Context context;
    private final ExceptionBundle exceptionBundle;

    ReportBuilder(Context context, ExceptionBundle exceptionBundle) {
        this.context = context;
        this.exceptionBundle = exceptionBundle;
    }

    String build(Thread thread, Throwable exception) {
        StringWriter stack = new StringWriter();
        exception.printStackTrace(new PrintWriter(stack));
        String network = ErrorUtils.isNetworkAvailable(context)
                ? ErrorUtils.describeNetwork(context) + "\nHIGH SPEED: " + ErrorUtils.isHighSpeedNetwork(context)
                : "none";
        return ErrorUtils.bundleToQuery(exceptionBundle.build())
                + "&thread=" + thread.getName()
                + "&network=" + network
                + "&stack=" + stack;
    }
}
