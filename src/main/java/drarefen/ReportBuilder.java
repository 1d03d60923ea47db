package drarefen;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the text of a crash report: the extra data of the {@link ExceptionBundle} as key=value pairs,
 * then the thread, the network and the stack trace, each form-encoded as the sender's content type
 * says.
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
                + "&thread=" + encode(thread.getName())
                + "&network=" + encode(network)
                + "&stack=" + encode(stack.toString());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
