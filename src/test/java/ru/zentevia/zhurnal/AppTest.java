package ru.zentevia.zhurnal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ServerApiRequest;

import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.BaseTopicsAdapter;
import ru.zentevia.zhurnal.activity.splash.SplashActivity;
import ru.zentevia.zhurnal.dao.EntityDatabaseTopic;
import ru.zentevia.zhurnal.dao.TopicItemsDatabase;
import ru.zentevia.zhurnal.dao.TopicPublicationsDatabase;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.UrlSettings;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import stubs.api.ApiServer;

/**
 * Base of the app's tests: the API stand-in runs on a loopback port, and the app is started again
 * with its URL setting pointing there, as after the debug screen changes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String DEVICE_TOKEN = "device-token-1";

    protected ApiServer server;
    /** Drives the MainActivity that startApp returns, e.g. to recreate it as a rotation does. */
    protected ActivityController<MainActivity> mainController;
    protected App app;
    private final List<Activity> activities = new ArrayList<>();

    @Before
    public void startServerAndApp() throws Exception {
        server = ApiServer.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        // The host creates the content providers that the manifest declares.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The push host has registered this device: Firebase keeps the token it issued in its token
        // store, which it opens once per process (so a later test reaches it through that store).
        JSONObject token = new JSONObject().put("token", DEVICE_TOKEN).put("timestamp", System.currentTimeMillis())
                .put("appVersion", String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
        SharedPreferences tokens = app.getSharedPreferences("com.google.android.gms.appid", 0);
        Field storeField = FirebaseMessaging.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        if (store != null) {
            Field prefs = store.getClass().getDeclaredField("store");
            prefs.setAccessible(true);
            tokens = (SharedPreferences) prefs.get(store);
        }
        tokens.edit().putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", token.toString()).commit();
        UrlSettings.setUrl(server.baseUrl());
        app.onCreate();
        // Tests start as a reader who has seen this version's intro slides.
        Settings.markPresentationAsShown();
        // The DAO classes keep the database of the first test that loaded them, so topics that an
        // earlier test saved for offline reading are dropped.
        for (EntityDatabaseTopic topic : TopicsDatabase.getAll()) {
            TopicsDatabase.removeTopic(topic.getTopicId());
            TopicItemsDatabase.removeTopicItems(topic.getTopicId());
            TopicPublicationsDatabase.removeTopicPublications(topic.getTopicId());
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { activities.add(activity); }
            public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    /**
     * The screens a test leaves open are closed, so they stop listening to the app-wide bus before
     * the next test.
     */
    @After
    public void closeScreensAndStopServer() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            Lifecycle.State state = ((ComponentActivity) activity).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
        // Image loads still under way are cancelled or finished, so none runs on into the next test.
        ImageLoader.getInstance().destroy();
        waitFor(AppTest::picassoIdle);
        waitForServerCalls();
        server.stop();
    }

    /**
     * Server calls still under way end, so that none answers into the next test (a late profile would
     * sign its user in there).
     */
    protected static void waitForServerCalls() {
        try {
            Field single = ServerApiRequest.class.getDeclaredField("EXECUTOR_SERVICE");
            single.setAccessible(true);
            // the one thread takes its calls in turn, so a marker queued now runs after them
            Future<?> marker = ((ExecutorService) single.get(null)).submit(() -> { });
            Field pool = ServerApiRequest.class.getDeclaredField("EXECUTOR_SERVICE_ASYNC");
            pool.setAccessible(true);
            ThreadPoolExecutor workers = (ThreadPoolExecutor) pool.get(null);
            waitFor(() -> marker.isDone() && workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
            // and their answers, handed to the main thread, are taken there
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether Picasso's workers, if it has started, have no picture in hand or waiting. */
    private static boolean picassoIdle() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Object picasso = singleton.get(null);
            if (picasso == null) return true;
            Field dispatcher = Picasso.class.getDeclaredField("dispatcher");
            dispatcher.setAccessible(true);
            Object owner = dispatcher.get(picasso);
            Field service = owner.getClass().getDeclaredField("service");
            service.setAccessible(true);
            ThreadPoolExecutor workers = (ThreadPoolExecutor) service.get(owner);
            return workers.getActiveCount() == 0 && workers.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds; replies arrive from background threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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

    /** Like waitFor, with the app's clock moving on, so that delayed steps run. */
    protected static void waitWithClock(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Whether the view or one under it is a text view with this text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Scrolls the filter drawer's list from its top, as a user would, to the row that shows the text; returns that row. */
    protected static View drawerRow(MainActivity main, String text) {
        RecyclerView list = current(main).getView().findViewById(R.id.drawer_filter);
        list.scrollBy(0, -10000);
        waitFor(() -> {
            if (rowWithText(list, text) != null) return true;
            list.scrollBy(0, 100);
            return false;
        });
        return rowWithText(list, text);
    }

    /** The list row (a direct child of the list) that shows this text. */
    protected static View rowWithText(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (visibleTexts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the view and those under it, leaving out hidden ones. */
    protected static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Titles of the topics a list screen holds, in their order. */
    protected static List<String> topics(View screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = screen == null ? null : screen.findViewById(R.id.recycler_view);
        if (list != null && list.getAdapter() != null) {
            for (EntityListTopic topic : ((BaseTopicsAdapter<?>) list.getAdapter()).getTopics()) {
                names.add(topic.getTopicName());
            }
        }
        return names;
    }

    /** Titles of the topic rows a list has laid out. */
    protected static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.topic_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The clickable card of the row showing this title, once the list is laid out. */
    protected static View topicRow(RecyclerView list, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.topic_name);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i).findViewById(R.id.topic_list_item_mask);
        }
        throw new AssertionError("no row " + title);
    }

    /** An app that takes plain text shares is installed. */
    protected void installShareTarget(String packageName, String activityName, String label) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = packageName;
        target.activityInfo.name = activityName;
        target.activityInfo.applicationInfo = new ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = packageName;
        target.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
    }

    /** The screen that the main activity shows. */
    protected static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(ru.zentevia.fragment.wrapper.R.id.rich_fragment_container_id);
    }

    /** The message of the latest alert shown, or null. */
    protected static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Whether the latest alert shows this text; a stray alert (e.g. from a screen an earlier test left) may come first. */
    protected boolean shows(int text) {
        return app.getString(text).equals(message());
    }

    /** Opens the menu and clicks one of its buttons. */
    protected static void openFromMenu(MainActivity main, int button) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        click(main, button);
    }

    /** Clicks the view once it is on screen. */
    protected static void click(MainActivity main, int id) {
        waitFor(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
    }

    /**
     * Lets hints due by now show, then waits out the moment after a dialog in which the app opens no
     * screen (measured in real time).
     */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        readFor(800);
    }

    /**
     * The viewer's and the library's one-time help dialogs are read and closed, as a reader would: the app
     * ignores screen openings for a moment after a dialog has opened.
     */
    protected static void closeHelp() {
        settle();
        Dialog help = ShadowDialog.getLatestDialog();
        if (help != null && help.isShowing()) {
            help.cancel();
            readFor(800);
        }
    }

    /** The user takes this long over what is on screen. */
    protected static void readFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the launcher activity and returns the MainActivity it hands over to, once the home feed
     * has loaded.
     */
    protected MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mainController = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mainController.get();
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
        openSignInForm(main);
        submitSignInForm(main, login, password);
    }

    /** The favourites tab asks a signed-out user to sign in; the chooser then opens the e-mail form. */
    protected static void openSignInForm(MainActivity main) {
        main.findViewById(R.id.menu_bnv_favorites).performClick();
        waitFor(() -> main.findViewById(R.id.input_button_auth_reg) != null);
        openEmailForm(main);
    }

    /** From the sign-in chooser shown, the e-mail form. */
    protected static void openEmailForm(MainActivity main) {
        main.findViewById(R.id.input_button_auth_reg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.email_auth_text_edit) != null);
    }

    /** Fills in and sends the e-mail form; returns once signed in. */
    protected static void submitSignInForm(MainActivity main, String login, String password) {
        type(main, R.id.email_auth_text_edit, login);
        type(main, R.id.password_auth_text_edit, password);
        main.findViewById(R.id.button_auth_login).performClick();
        waitFor(() -> User.hasUserId());
    }

    protected static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }
}
