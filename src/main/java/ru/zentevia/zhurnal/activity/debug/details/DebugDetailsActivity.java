/*
 * Shows one cached request passed in the "bundle" extra: its id, time, URL, params hash, params
 * and pretty-printed JSON, and it also logs the URL, params and JSON. A menu item resends the
 * stored URL and params through DebugHandler. While the reply is pending, the fields show "-". The
 * reply or error text then takes the place of the JSON, with a fresh time and an id counter raised
 * by one.
 */
package ru.zentevia.zhurnal.activity.debug.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import drarefen.AppLog;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.TimeUtils;

import server.StringUtils;

public class DebugDetailsActivity extends AppCompatActivity {

    private Bundle bundle;
    private TextView id;
    private TextView time;
    private TextView title;
    private TextView info;
    private TextView entity;
    private TextView hash;

    /**
     * Starts at the bundle's id and goes up by one with each response or error; for id 7, two
     * retries show 8 and then 9.
     */
    private int requestIndex;
    private DebugHandler debugHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugger);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        setTextFromBundle();
    }

    private void init() {
        bundle = getIntent().getBundleExtra("bundle");
        id = findViewById(R.id.debug_activity_id);
        time = findViewById(R.id.debug_activity_time);
        title = findViewById(R.id.debug_activity_title);
        hash = findViewById(R.id.debug_activity_params_hash);
        info = findViewById(R.id.debug_activity_info);
        entity = findViewById(R.id.debug_activity_entity);
        // Success and error text take the same display path, so an error message appears where the
        // JSON would be.
        debugHandler = new DebugHandler(this) {

            @Override
            protected void onDataReceived(String data) {
                updateTextByReceivedData(data);
            }

            @Override
            protected void onErrorUpdateData(String message) {
                updateTextByReceivedData(message);
            }
        };
    }

    private void setTextFromBundle() {
        requestIndex = bundle.getInt("id");
        id.setText("" + bundle.getInt("id"));
        time.setText(TimeUtils.getReadableTimeStamp(bundle.getLong("time")));
        title.setText(bundle.getString("url"));
        hash.setText("request hash: " + bundle.getLong("paramsHash"));
        // Params are shown one per line by splitting on "&", so "a=1&b=2" becomes two lines; a
        // missing params key gives an empty string.
        info.setText(bundle.getString("params", "").replace("&", "\n"));
        String prettyJson = StringUtils.createPrettyJson(bundle.getString("json"));
        entity.setText(prettyJson);
        printLog(prettyJson);
    }

    private void printLog(String json) {
        AppLog.debug(bundle.getString("url"));
        AppLog.debug(bundle.getString("params"));
        AppLog.debug(json);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.debug_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.retry_request_menu:
                retryRequestWithOldParams();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void retryRequestWithOldParams() {
        showLoadingAtViews();
        // Always resends the original url and params from the bundle, not the result of an earlier
        // retry.
        debugHandler.updateOldRequest(bundle.getString("url"), bundle.getString("params"));
    }

    private void showLoadingAtViews() {
        time.setText("-");
        entity.setText("-");
        id.setText("-");
    }

    /**
     * Called from the DebugHandler callbacks; the time shown is when the reply arrived, not when
     * the request was cached.
     */
    private void updateTextByReceivedData(String data) {
        requestIndex++;
        id.setText("" + requestIndex);
        time.setText(TimeUtils.getReadableTimeStamp(System.currentTimeMillis()));
        entity.setText(StringUtils.createPrettyJson(data));
    }
}
