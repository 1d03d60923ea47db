/*
 * Holds the topics picked during a contextual action mode and acts as that mode's callback. It
 * inflates the offline context menu and reports a delete tap, or the end of the mode, to its
 * Listener. All dialog and list-refresh work is left to that listener. The selection list is
 * created once and changed only through the helpers below.
 */
package ru.zentevia.zhurnal.activity.offline.removal;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

class OfflineActions implements ActionMode.Callback {

    /**
     * Selection in tap order. List allows duplicates, so callers check contains before adding.
     */
    private final List<EntityListTopic> items;
    private final OfflineActions.Listener listener;

    protected OfflineActions(Listener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    protected List<EntityListTopic> getItems() {
        return items;
    }

    protected void addItem(EntityListTopic item) {
        items.add(item);
    }

    protected void removeItem(EntityListTopic item) {
        items.remove(item);
    }

    protected void clear() {
        items.clear();
    }

    protected int size() {
        return items.size();
    }

    protected boolean isEmpty() {
        return items.isEmpty();
    }

    protected boolean contains(EntityListTopic item) {
        return items.contains(item);
    }

    // region Callback
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.offline_context_menu, menu);
        // Returning true lets the mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed, so nothing is redrawn.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any item other than delete ends the selection through the listener and reports the click
        // as unhandled.
        if (item.getItemId() != R.id.delete) {
            listener.onActionModeFinished();
            return false;
        }

        listener.onRemoveOfflineItemClick();

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.onActionModeFinished();
    }

    protected OfflineActions get() {
        return this;
    }
    // endregion

    interface Listener {
        void onRemoveOfflineItemClick();
        void onActionModeFinished();
    }
}
