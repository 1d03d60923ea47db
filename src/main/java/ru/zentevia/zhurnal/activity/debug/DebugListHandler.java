/*
 * Drives the cached-requests list inside a given view. It finds the count label, the list and the
 * progress overlay, attaches a DebugAdapter and starts loading at construction. Each load calls
 * ServerApi.getAllCachedRequest on a new background thread. It then switches to the UI thread to
 * hide the overlay, show the count, replace the adapter data and call onItemsHasLoaded, which
 * subclasses implement.
 */
package ru.zentevia.zhurnal.activity.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ru.zentevia.zhurnal.R;

import server.EntityDatabaseCache;
import server.ServerApi;

abstract class DebugListHandler {

    private final Activity owner;
    /**
     * Root view holding request_count, debug_list and progress_overlay; init looks up all three
     * from it.
     */
    private final View inflate;

    private TextView count;
    private ListView listView;
    private RelativeLayout progressOverlay;

    private DebugAdapter adapter;

    protected DebugListHandler(Activity activity, View inflate) {
        owner = activity;
        this.inflate = inflate;
        init();
    }

    private void init() {
        count = inflate.findViewById(R.id.request_count);
        listView = inflate.findViewById(R.id.debug_list);
        progressOverlay = inflate.findViewById(R.id.progress_overlay);
        progressOverlay.setVisibility(View.VISIBLE);
        adapter = new DebugAdapter(owner, listView);
        listView.setAdapter(adapter);
        loadAndSetList();
    }

    private void loadAndSetList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<EntityDatabaseCache> all = ServerApi.getAllCachedRequest();
                updateData(all);
            }
        }).start();
    }

    private void updateData(final List<EntityDatabaseCache> all) {
        // The switch to the UI thread is needed because views and the adapter may only be touched
        // on the main thread, while the data arrives on the loader thread.
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressOverlay.setVisibility(View.GONE);
                count.setText(String.valueOf(all.size()));
                adapter.updateData(all);
                onItemsHasLoaded();
            }
        });

    }

    public void updateRequestsList() {
        loadAndSetList();
    }

    abstract void onItemsHasLoaded();
}
