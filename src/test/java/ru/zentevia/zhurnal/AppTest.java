package ru.zentevia.zhurnal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zentevia.zhurnal.server.UrlSettings;
import stubs.api.ApiServer;

/**
 * Base of the app's tests: the API stand-in runs on a loopback port, and the app is started again
 * with its URL setting pointing there, as after the debug screen changes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected App app;

    @Before
    public void startServerAndApp() throws Exception {
        server = ApiServer.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        // The host creates the content providers that the manifest declares.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        UrlSettings.setUrl(server.baseUrl());
        app.onCreate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; replies arrive from background threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
