/*
 * Debug screen fragment that lists cached requests and offers two menu actions. Once the activity
 * is created, it builds a DebugListHandler over the fragment's view, which starts loading at once.
 * It also ties swipe-to-refresh to a reload whose completion stops the spinner. The menu can show
 * the last logged error, or it can edit the server base URL kept in UrlSettings; saving a new URL
 * forces a process restart by scheduling a relaunch of SplashActivity.
 */
package ru.zentevia.zhurnal.activity.debug;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import drarefen.AppLog;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.splash.SplashActivity;
import ru.zentevia.zhurnal.server.UrlSettings;
import ru.zentevia.zhurnal.utils.DialogUtils;

@FragmentLayout(R.layout.fragment_debugger)
@FragmentMenu(R.menu.debug_list_menu)
@FragmentMeta(analytic = R.string.debugger_analytics_name, name = R.string.debugger_screen_name)
public class DebugFragment extends RichFragment {

    /**
     * Cast from getActivity in onActivityCreated, so this fragment must be hosted by a
     * MainActivity; the menu handlers and dialogs use it from then on.
     */
    private MainActivity owner;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        owner = (MainActivity) getActivity();
        final SwipeRefreshLayout refreshLayout = getView().findViewById(R.id.background);

        // onItemsHasLoaded runs on the UI thread after every load, including the first one started
        // by the constructor, and it clears the spinner whether or not a swipe started it.
        final DebugListHandler debugListHandler = new DebugListHandler(owner, getView()) {
            @Override
            void onItemsHasLoaded() {
                refreshLayout.setRefreshing(false);
            }
        };

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                debugListHandler.updateRequestsList();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.get_last_error_menu:
                // The same last-error text is shown in a dialog and also written to the debug log.
                DialogUtils.showMessage(owner, AppLog.getLastError(owner));
                AppLog.debug(AppLog.getLastError(owner));
                break;
            case R.id.change_url_menu:
                showMessage();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showMessage() {
        View view = owner.getLayoutInflater().inflate(R.layout.debug_url_dialog_fragment, null);
        final EditText editText = view.findViewById(R.id.debug_url_edit_text);
        // An empty stored URL is replaced in the field by a fixed default address, and the cursor
        // is then placed at the end of the text for editing.
        editText.setText(UrlSettings.getUrl().isEmpty() ? "https://www.shop.example/api/" : UrlSettings.getUrl());
        editText.setSelection(editText.getText().length());
        // setCancelable(false) means the dialog closes only through its buttons; the negative
        // button dismisses it without saving.
        new AlertDialog.Builder(owner)
                .setView(view)
                .setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedOkClick(editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Saves the URL first, then shows a prompt that cannot be dismissed and whose only button
     * restarts the app.
     */
    private void proceedOkClick(final String url) {
        UrlSettings.setUrl(url);
        new AlertDialog.Builder(owner)
                .setMessage("App must be restarted")
                .setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartApp();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Schedules SplashActivity through AlarmManager 100 ms ahead in wall-clock time, then ends the
     * process with System.exit(0); the pending alarm outlives the process and starts the app
     * again. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has the same request code
     * 0.
     */
    private void restartApp() {
        Intent intent = new Intent(owner, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(owner, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) owner.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
