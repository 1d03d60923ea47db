/*
 * Exercises AppLog's crash handling under Robolectric. Each test installs a recording default
 * handler before AppLog.init and expects AppLog to pass crashes on to it. The first test feeds a
 * crash to the handler now installed and reads the stored form-encoded report back. The second
 * logs an error, waits for the callback given to init, and then reads the report kept for later.
 * The handler present before each test is put back afterwards.
 */
package drarefen;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction, before any test replaces it, so restoreHandler can put it back for
     * later tests.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final AtomicReference<Throwable> passedOn = new AtomicReference<>();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * Supplies the extra fields, and the first test expects app_ver to open the report.
     */
    private static Bundle extras() {
        Bundle bundle = new Bundle();
        bundle.putString("app_ver", "1.0");
        return bundle;
    }

    /** The decoded value of one field of a form-encoded report. */
    private static String field(String report, String name) throws Exception {
        // Splits on & and decodes only the value, so an encoded & or + inside a value survives:
        // %26 and %2B read back as & and +. Returns null when no pair has the name.
        for (String pair : report.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return null;
    }

    @Test
    public void uncaughtCrashIsStoredAndPassedOn() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.set(e));
        AppLog.init(context, true, AppLogTest::extras, e -> { });

        // a message with the form's own signs stays whole in the stack field
        IllegalStateException crash = new IllegalStateException("boom at search?q=a+b&page=2 (100%)");
        // Calls the handler AppLog installed directly instead of throwing, so the test thread
        // keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String report = AppLog.getLastError(context);
        // The extras come first, and the thread field follows them.
        assertTrue(report, report.startsWith("app_ver=1.0&thread="));
        assertTrue(report, field(report, "stack").contains("IllegalStateException: boom at search?q=a+b&page=2 (100%)"));
        // The exact crash object must reach the handler that was installed before init.
        assertSame(crash, passedOn.get());
    }

    @Test
    public void reportThatCannotBeSentIsKeptForLater() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.set(e));
        CountDownLatch caught = new CountDownLatch(1);
        AppLog.init(context, false, AppLogTest::extras, e -> caught.countDown());

        AppLog.error(new RuntimeException("offline"));

        // Fails if the callback has not run within 30 seconds.
        assertTrue(caught.await(30, TimeUnit.SECONDS));
        assertTrue(field(AppLog.getLastError(context), "stack").contains("RuntimeException: offline"));
    }
}
