package drarefen;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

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
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final AtomicReference<Throwable> passedOn = new AtomicReference<>();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static Bundle extras() {
        Bundle bundle = new Bundle();
        bundle.putString("app_ver", "1.0");
        return bundle;
    }

    @Test
    public void uncaughtCrashIsStoredAndPassedOn() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.set(e));
        AppLog.init(context, true, AppLogTest::extras, e -> { });

        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String report = AppLog.getLastError(context);
        assertTrue(report, report.startsWith("app_ver=1.0&thread="));
        assertTrue(report, report.contains("IllegalStateException: boom"));
        assertSame(crash, passedOn.get());
    }

    @Test
    public void reportThatCannotBeSentIsKeptForLater() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.set(e));
        CountDownLatch caught = new CountDownLatch(1);
        AppLog.init(context, false, AppLogTest::extras, e -> caught.countDown());

        AppLog.error(new RuntimeException("offline"));

        assertTrue(caught.await(30, TimeUnit.SECONDS));
        assertTrue(AppLog.getLastError(context).contains("RuntimeException: offline"));
    }
}
