/*
 * Backs a ListView that lists cached server requests (EntityDatabaseCache entries) on a debug
 * screen. updateData replaces the whole list and refreshes the view, and getView renders each
 * entry through a per-row ViewHolder kept in the row's tag. A tap packs the entry's fields into a
 * Bundle and opens DebugDetailsActivity with it. A long press asks for confirmation, then deletes
 * the entry through ServerApi and drops it from the local list. The adapter sets its own click
 * listeners on the ListView it gets at construction.
 */
package ru.zentevia.zhurnal.activity.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.debug.details.DebugDetailsActivity;
import ru.zentevia.zhurnal.utils.TimeUtils;

import server.EntityDatabaseCache;
import server.ServerApi;

class DebugAdapter extends BaseAdapter {

    private final Activity owner;
    private final LayoutInflater inflater;
    /**
     * Positions from the ListView callbacks and from getView index straight into this list, so
     * each change is followed by notifyDataSetChanged to keep the rows and the list in step.
     */
    private final List<EntityDatabaseCache> entityCaches;

    /**
     * Sets up the ListView's click and long-click listeners but does not make itself the list's
     * adapter; DebugListHandler calls setAdapter separately.
     */
    protected DebugAdapter(Activity activity, ListView listView) {
        owner = activity;
        entityCaches = new ArrayList<>();
        inflater = owner.getLayoutInflater();
        init(listView);
    }

    private void init(ListView listView) {
        listView.setOnItemClickListener((parent, view, position, id) -> openDetailsActivity(position));
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire and open the details screen.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showDeletingDialog(position);
            return true;
        });
    }

    @Override
    public int getCount() {
        return entityCaches.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void openDetailsActivity(int position) {
        // The Bundle is stored under the key "bundle", which DebugDetailsActivity reads back with
        // getBundleExtra.
        Intent intent = new Intent(owner, DebugDetailsActivity.class);
        intent.putExtra("bundle", createBundleByPosition(position));
        owner.startActivity(intent);
    }

    private void showDeletingDialog(final int position) {
        // The negative button has a null listener, so it only dismisses the dialog; only the
        // positive button leads to deleteAndUpdate.
        new AlertDialog.Builder(owner)
                .setMessage("Delete item " + entityCaches.get(position).getId() + " ?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAndUpdate(position);
                    }
                })
                .create().show();
    }

    /**
     * Removes the entry by object rather than by index after ServerApi.delete, then
     * notifyDataSetChanged makes the ListView drop the row, since getCount is now one lower.
     */
    private void deleteAndUpdate(int position) {
        EntityDatabaseCache cache = entityCaches.get(position);
        ServerApi.delete(cache);
        entityCaches.remove(cache);
        notifyDataSetChanged();
    }

    /**
     * Each key written here is read back in DebugDetailsActivity.setTextFromBundle: id, time, url,
     * paramsHash, params and json.
     */
    private Bundle createBundleByPosition(int position) {
        EntityDatabaseCache cache = entityCaches.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("id", cache.getId());
        bundle.putLong("time", cache.getTime());
        bundle.putString("url", cache.getUrl());
        bundle.putLong("paramsHash", cache.getParamsHash());
        bundle.putString("params", cache.getParams());
        bundle.putString("json", cache.getJson());
        return bundle;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so only new rows are inflated
        // and given a holder, and findViewById runs once per row view.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_fragment_debugger_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.buildView(entityCaches.get(position));

        return view;
    }

    protected void updateData(List<EntityDatabaseCache> list) {
        entityCaches.clear();
        entityCaches.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the four TextViews of one row, looked up once, so getView only has to set their text.
     */
    private static class ViewHolder {

        private WeakReference<TextView> id;
        private WeakReference<TextView> time;
        private WeakReference<TextView> title;
        private WeakReference<TextView> info;

        private ViewHolder(View view) {
            id = new WeakReference<>((TextView) view.findViewById(R.id.debug_item_id));
            time = new WeakReference<>((TextView) view.findViewById(R.id.debug_item_time));
            title = new WeakReference<>((TextView) view.findViewById(R.id.debug_item_title));
            info = new WeakReference<>((TextView) view.findViewById(R.id.debug_item_info));
        }

        /**
         * String.valueOf turns a null url or params into the text "null" instead of throwing.
         */
        private void buildView(EntityDatabaseCache cache) {
            id.get().setText(String.valueOf(cache.getId()));
            time.get().setText(TimeUtils.getReadableTimeStamp(cache.getTime()));
            title.get().setText(String.valueOf(cache.getUrl()));
            info.get().setText(String.valueOf(cache.getParams()));
        }

    }
}
