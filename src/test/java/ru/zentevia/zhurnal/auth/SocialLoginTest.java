package ru.zentevia.zhurnal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vk.sdk.VKServiceActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ru.ok.android.sdk.OkAuthActivity;
import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authorization.AuthorizationFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.registration.confirmation.ConfirmRegistrationFragment;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.activity.splash.SplashActivity;
import ru.zentevia.zhurnal.persisted.User;

/**
 * Social sign-in through the real SDKs. The test plays what lies outside the app: each SDK's own login
 * screen (its activity result, or the Mail.ru page's redirect) and the networks' API hosts, whose https
 * calls are answered by {@link #network}. The class runs in a Robolectric sandbox of its own (the package named
 * below holds nothing): screens that other test classes leave open keep listening on the app's static RxBus,
 * and an OK sign-in screen that never started a login fails on the token this class's OK login publishes.
 */
@Config(instrumentedPackages = "ru.zentevia.zhurnal.auth.sandbox")
public class SocialLoginTest extends AppTest {

    private static final String NETWORK = "auth-test.social-network";
    /** Made before the factory below, so it keeps the JDK's own https handler for calls the test does not answer. */
    private static final URL HTTPS;

    static {
        URL https = null;
        try {
            https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                @SuppressWarnings("unchecked")
                protected URLConnection openConnection(URL url) throws java.io.IOException {
                    Object network = System.getProperties().get(NETWORK);
                    return network == null ? new URL(HTTPS, url.toExternalForm()).openConnection()
                            : new Answer(url, (BiFunction<URL, String, String>) network);
                }
            });
        } catch (MalformedURLException | Error alreadyInstalled) {
            // installed by an earlier sandbox of this class; it reads the network from the system properties
        }
        HTTPS = https;
    }

    private ActivityController<MainActivity> controller;

    @Before
    public void openTheNetworks() {
        System.getProperties().put(NETWORK, (BiFunction<URL, String, String>) SocialLoginTest::network);
    }

    @After
    public void closeTheApp() {
        System.getProperties().remove(NETWORK);
        // Ends the screens' bus subscriptions, which would otherwise hear the next test's SDK results.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void vkSignsInTheLinkedAccountFromTheChooser() {
        MainActivity main = startMain();
        openChooser(main);
        main.findViewById(R.id.vk_button).performClick();
        IntentForResult login = started(main);
        assertEquals(VKServiceActivity.class.getName(), login.intent.getComponent().getClassName());
        // VK's login screen signs ben in and returns; the app then asks VK for his profile.
        comeBack(login, Activity.RESULT_OK, new Intent());

        waitWithClock(User::hasUserId);
        assertEquals(1002, User.getUserId());
        assertEquals("Ben Carter", User.getName());
        assertEquals(1002, server.state().getAsJsonObject("sessions").get(User.getSessionId()).getAsLong());
        waitWithClock(() -> current(main) instanceof RootFragment);
    }

    @Test
    public void facebookSignsInTheLinkedAccountFromTheEmailForm() throws Exception {
        MainActivity main = startMain();
        openChooser(main);
        main.findViewById(R.id.input_button_auth_reg).performClick();
        waitWithClock(() -> current(main) instanceof AuthorizationFragment && current(main).getView() != null);
        current(main).getView().findViewById(R.id.fb_button).performClick();
        IntentForResult login = started(main);
        // Facebook's login screen answers the request it was given with a token for dan.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-40004",
                List.of("email", "public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        comeBack(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));

        waitWithClock(User::hasUserId);
        assertEquals(1004, User.getUserId());
        assertEquals(1004, server.state().getAsJsonObject("sessions").get(User.getSessionId()).getAsLong());
    }

    @Test
    public void odnoklassnikiSignsInTheLinkedAccount() {
        user(1003).getAsJsonArray("socials").add(JsonParser.parseString("{\"sn_id\":3,\"sn_name\":\"OK\",\"usn_id\":\"ok-30003\"}"));
        MainActivity main = startMain();
        openChooser(main);
        main.findViewById(R.id.ok_button).performClick();
        IntentForResult login = started(main);
        assertEquals(OkAuthActivity.class.getName(), login.intent.getComponent().getClassName());
        comeBack(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "ok-token").putExtra("session_secret_key", "ok-secret"));

        waitWithClock(User::hasUserId);
        assertEquals(1003, User.getUserId());
        assertEquals("Clara Stone", User.getName());
    }

    @Test
    public void aCancelledLoginLeavesTheChooserUsable() {
        MainActivity main = startMain();
        openChooser(main);
        main.findViewById(R.id.ok_button).performClick();
        IntentForResult login = started(main);
        assertEquals(View.VISIBLE, current(main).getView().findViewById(R.id.progress_overlay).getVisibility());
        assertFalse(main.findViewById(R.id.vk_button).isEnabled());

        comeBack(login, Activity.RESULT_CANCELED, new Intent().putExtra("error", "cancelled"));
        waitWithClock(() -> current(main).getView().findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        assertTrue(main.findViewById(R.id.vk_button).isEnabled());
        assertFalse(User.hasUserId());
    }

    @Test
    public void mailRuNewcomerRegistersThroughTheConfirmation() {
        MainActivity main = startMain();
        openChooser(main);
        main.findViewById(R.id.mail_ru_button).performClick();
        waitWithClock(() -> ShadowDialog.getLatestDialog() != null);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_webview_mail_ru_auth);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://connect.mail.ru/oauth/authorize?"));
        // The user signs in on Mail.ru's page, which then redirects with the session in the fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://connect.mail.ru/oauth/success.html"
                + "#access_token=mr-token&token_type=bearer&expires_in=86400&refresh_token=mr-refresh&x_mailru_vid=555", null);

        // No account is linked to this Mail.ru user: the app offers to register with it.
        waitWithClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.soc_account_not_found).equals(message()));
        // the app ignores screen openings for a moment after a dialog has opened
        readFor(800);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitWithClock(() -> current(main) instanceof ConfirmRegistrationFragment && current(main).getView() != null);
        View form = current(main).getView();
        assertEquals("Marta", ((TextView) form.findViewById(R.id.social_name)).getText().toString());
        View confirm = form.findViewById(R.id.button_social_registration);
        ((EditText) form.findViewById(R.id.social_city_auto_complete)).setText("Bath");
        ((EditText) form.findViewById(R.id.social_registration_email_confirmation)).setText("marta@example");
        waitWithClock(confirm::isEnabled);
        confirm.performClick();
        assertEquals(app.getString(R.string.error_invalid_email_format), message());

        ((EditText) form.findViewById(R.id.social_registration_email_confirmation)).setText("marta@example.com");
        confirm.performClick();
        waitWithClock(User::hasUserId);
        JsonArray users = server.state().getAsJsonArray("users");
        JsonObject marta = users.get(users.size() - 1).getAsJsonObject();
        assertEquals(marta.get("user_id").getAsLong(), User.getUserId());
        assertEquals("marta@example.com", marta.get("email").getAsString());
        JsonObject link = marta.getAsJsonArray("socials").get(0).getAsJsonObject();
        assertEquals(2, link.get("sn_id").getAsInt());
        assertEquals("mr-555", link.get("usn_id").getAsString());
    }

    /** The networks' API hosts: each answers with the profile of the user its SDK or page signed in. */
    private static String network(URL url, String body) {
        switch (url.getHost()) {
            case "api.vk.com":
                return url.getPath().equals("/method/users.get")
                        ? "{\"response\":[{\"id\":\"vk-20002\",\"first_name\":\"Ben\",\"last_name\":\"Carter\",\"sex\":2,\"domain\":\"ben\"}]}" : "{}";
            case "graph.facebook.com":
                return url.getPath().endsWith("/me") && url.getQuery().contains("access_token=fb-token")
                        ? "{\"id\":\"fb-40004\",\"name\":\"Dan Miller\",\"gender\":\"male\",\"picture\":{\"data\":{\"url\":\"https://fb.example/dan.jpg\"}}}" : "{}";
            case "api.ok.ru":
                return body.contains("method=users.getCurrentUser") && body.contains("access_token=ok-token")
                        ? "{\"uid\":\"ok-30003\",\"first_name\":\"Clara\",\"last_name\":\"Stone\",\"gender\":\"female\"}" : "{\"error_msg\":\"PARAM_SESSION_EXPIRED\"}";
            case "www.appsmail.ru":
                return url.getQuery().contains("method=users.getInfo") && url.getQuery().contains("session_key=mr-token")
                        ? "[{\"uid\":\"mr-555\",\"nick\":\"Marta\",\"sex\":1}]" : "{\"error\":{\"error_code\":102}}";
            default:
                return "{}";
        }
    }

    /** One https call to a network: what the app sends is collected, the network's answer read back. */
    private static final class Answer extends HttpURLConnection {
        private final BiFunction<URL, String, String> network;
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private byte[] reply;

        Answer(URL url, BiFunction<URL, String, String> network) {
            super(url);
            this.network = network;
        }

        private byte[] reply() {
            if (reply == null) reply = network.apply(url, sent.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        @Override public void connect() { connected = true; }
        @Override public void disconnect() { }
        @Override public boolean usingProxy() { return false; }
        @Override public OutputStream getOutputStream() { return sent; }
        @Override public int getResponseCode() { return HTTP_OK; }
        @Override public InputStream getInputStream() { return new ByteArrayInputStream(reply()); }
        @Override public int getContentLength() { return reply().length; }
    }

    /** Like startApp, keeping the activity's controller so that it can be paused under an SDK's screen. */
    private MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.recycler_view) != null);
        return main;
    }

    private static void openChooser(MainActivity main) {
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitFor(() -> main.findViewById(R.id.input_button_auth_reg) != null);
    }

    private static IntentForResult started(MainActivity main) {
        waitWithClock(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The SDK's screen finishes: the app, paused under it, gets its result and resumes. */
    private void comeBack(IntentForResult login, int resultCode, Intent data) {
        controller.pause();
        shadowOf(controller.get()).receiveResult(login.intent, resultCode, data);
        controller.resume();
    }

    private JsonObject user(long id) {
        for (JsonElement u : server.state().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsLong() == id) return u.getAsJsonObject();
        }
        return null;
    }
}
