/*
 * Drives the in-app debugger of a debuggable build through Robolectric. Each test starts the app,
 * opens the debugger screen from the side menu and checks one feature against the shared
 * ApiServer. The tests cover the cached request list and its detail screen with a retry, the
 * stored report of the last crash together with deleting one cached request, and changing the
 * server address, which is read again only when the app is created anew. openDebugger is the
 * common first step; it hands back the debugger's root view once its loading overlay is gone.
 */
package ru.zentevia.zhurnal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;



import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.debug.DebugFragment;
import ru.zentevia.zhurnal.activity.debug.details.DebugDetailsActivity;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.server.UrlSettings;
import server.ServerApi;
import stubs.api.ApiServer;

public class DebugTest extends AppTest {

    /**
     * Returns only after the progress overlay is GONE, so callers read the request list after its
     * first load rather than during it.
     */
    private static View openDebugger(MainActivity main) {
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.debugger_button) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.debugger_button).getVisibility());
        main.findViewById(R.id.debugger_button).performClick();
        waitFor(() -> current(main) instanceof DebugFragment);
        View debugger = current(main).getView();
        waitFor(() -> debugger.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        return debugger;
    }

    @Test
    public void cachedRequestIsShownAndSentAgain() {
        // Fails early, before any screen is opened, when the build does not have this flag set.
        assertTrue(App.Companion.getDEBUG());
        MainActivity main = startApp();
        View debugger = openDebugger(main);
        ListView requests = debugger.findViewById(R.id.debug_list);
        waitWithClock(() -> requests.getChildCount() > 0);
        // The header counter must equal the adapter size written as a plain number; for example,
        // four rows give "4".
        assertEquals(String.valueOf(requests.getAdapter().getCount()),
                ((TextView) debugger.findViewById(R.id.request_count)).getText().toString());
        String url = ((TextView) requests.getChildAt(0).findViewById(R.id.debug_item_title)).getText().toString();
        assertTrue(url, url.startsWith(server.v2Url()));

        // Robolectric records a started activity instead of launching it, so the intent is taken
        // from the shadow and the details screen is built and set up by hand with that intent.
        requests.performItemClick(requests.getChildAt(0), 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        DebugDetailsActivity request = Robolectric.buildActivity(DebugDetailsActivity.class, details).setup().get();
        assertEquals(url, ((TextView) request.findViewById(R.id.debug_activity_title)).getText().toString());
        TextView reply = request.findViewById(R.id.debug_activity_entity);
        shadowOf(request).clickMenuItem(R.id.retry_request_menu);
        // Right after the retry the reply field reads "-" until a response arrives; the wait then
        // looks for the work_of_day key in the returned JSON.
        assertEquals("-", reply.getText().toString());
        waitFor(() -> reply.getText().toString().contains("\"work_of_day\""));
    }

    @Test
    public void lastErrorIsShownAndACachedRequestDeleted() {
        // an earlier run crashed, and the crash handler kept its report
        app.getSharedPreferences("com.zentevia_drarefen", 0).edit()
                .putString("error_stack", "java.lang.IllegalStateException: no topic").commit();
        MainActivity main = startApp();
        View debugger = openDebugger(main);
        // The report was stored before the app started, and the menu entry shows it unchanged as
        // the dialog message.
        shadowOf(main).clickMenuItem(R.id.get_last_error_menu);
        assertEquals("java.lang.IllegalStateException: no topic",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ListView requests = debugger.findViewById(R.id.debug_list);
        waitWithClock(() -> requests.getChildCount() > 0);
        int shown = requests.getAdapter().getCount();
        String id = ((TextView) requests.getChildAt(0).findViewById(R.id.debug_item_id)).getText().toString();
        // The long-click listener is called directly with the first row and position 0, not
        // through a touch on the list.
        requests.getOnItemLongClickListener().onItemLongClick(requests, requests.getChildAt(0), 0, 0);
        assertEquals("Delete item " + id + " ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> requests.getAdapter().getCount() == shown - 1);
        // Ids are compared as text because the id was read from the row's text view; no cached
        // request may keep it.
        assertTrue(ServerApi.getAllCachedRequest().stream().noneMatch(cache -> String.valueOf(cache.getId()).equals(id)));
    }

    @Test
    public void editedServerUrlIsUsedAfterTheRestart() {
        // A second ApiServer runs beside the default one, so the new address points at a live
        // server after the restart.
        ApiServer other = ApiServer.start(0);
        try {
            MainActivity main = startApp();
            openDebugger(main);
            shadowOf(main).clickMenuItem(R.id.change_url_menu);
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            EditText url = edit.findViewById(R.id.debug_url_edit_text);
            assertEquals(server.baseUrl(), url.getText().toString());
            url.setText(other.baseUrl());
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
            assertEquals("App must be restarted",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The new address is already stored by the time the restart notice shows.
            assertEquals(other.baseUrl(), UrlSettings.getUrl());

            // the restart: a new process runs the app again, and the old server is gone
            server.stop();
            // Calling onCreate again on the same application object plays the part of the new
            // process. Because the default server is already stopped, the check below passes only
            // if the stored address was read.
            app.onCreate();
            startApp();
            assertEquals(other.baseUrl(), ServerApi.getBundle().getUrl());
        } finally {
            // Stopped in finally, so a failed assertion still shuts the second server down.
            other.stop();
        }
    }
}
