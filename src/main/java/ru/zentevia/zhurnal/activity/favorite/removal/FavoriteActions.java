/*
 * Keeps the favourite topics the user has checked and drives the contextual action bar over them.
 * Callers add, remove and query items while the mode is open. A click on delete asks the listener
 * to remove them; any other item, or the end of the mode, tells the listener the mode is over.
 */
package ru.zentevia.zhurnal.activity.favorite.removal;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

class FavoriteActions implements FavoriteActionsCallback, ActionMode.Callback {

    private final Fragment fragment;
    private final List<EntityListTopic> items;
    private final FavoriteActions.JournalFavoriteActionModeListener listener;

    protected FavoriteActions(Fragment fragment, JournalFavoriteActionModeListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        // A list, not a set: adding the same topic twice keeps both copies, and removeItem drops
        // only the first match, found by equals.
        items = new ArrayList<>();
    }

    @Override
    public List<EntityListTopic> getItems() {
        return items;
    }

    @Override
    public void addItem(EntityListTopic item) {
        items.add(item);
    }

    @Override
    public void removeItem(EntityListTopic item) {
        items.remove(item);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean contains(EntityListTopic item) {
        return items.contains(item);
    }

    // region Callback
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The favourites share the offline list's context menu: a single delete item.
        fragment.getActivity().getMenuInflater().inflate(R.menu.offline_context_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells ActionMode that the menu was left unchanged, so nothing is refreshed after
        // creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Any item other than delete ends the mode through the listener and returns false, so the
        // click counts as unhandled.
        if (item.getItemId() != R.id.delete) {
            listener.onActionModeFinished();
            return false;
        }

        listener.onRemoveJournalFavoriteItemClick();

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode closes, so the listener hears of its end from here as well.
        listener.onActionModeFinished();
    }

    @Override
    public FavoriteActions get() {
        return this;
    }
    // endregion

    interface JournalFavoriteActionModeListener {
        void onRemoveJournalFavoriteItemClick();
        void onActionModeFinished();
    }
}
