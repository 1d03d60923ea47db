package ru.zentevia.zhurnal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.splash.SplashActivity;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.UrlSettings;
import stubs.api.ApiServer;

/**
 * Base of the app's tests: the API stand-in runs on a loopback port, and the app is started again
 * with its URL setting pointing there, as after the debug screen changes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String DEVICE_TOKEN = "device-token-1";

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
        // The push host has registered this device: Firebase keeps the token it issued in its store.
        JSONObject token = new JSONObject().put("token", DEVICE_TOKEN).put("timestamp", System.currentTimeMillis())
                .put("appVersion", String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", token.toString()).commit();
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

    /**
     * Starts the launcher activity and returns the MainActivity it hands over to, once the home feed
     * has loaded.
     */
    protected MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        return main;
    }

    /**
     * Signs in through the screens: the favourites tab asks a signed-out user to sign in, then the
     * e-mail form.
     */
    protected void signIn(MainActivity main, String login, String password) {
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitFor(() -> main.findViewById(R.id.input_button_auth_reg) != null);
        main.findViewById(R.id.input_button_auth_reg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.email_auth_text_edit) != null);
        ((EditText) main.findViewById(R.id.email_auth_text_edit)).setText(login);
        ((EditText) main.findViewById(R.id.password_auth_text_edit)).setText(password);
        main.findViewById(R.id.button_auth_login).performClick();
        waitFor(() -> User.hasUserId());
    }
}
