/*
 * Removes a batch of favorite topics one request at a time behind a progress dialog. deleteItems
 * stores the list, shows the dialog and hands the first item to the listener. Each later item goes
 * out only when performNextRemoving is called again, after the previous request succeeds. Reaching
 * the list size ends the run through hideProgress, which clears the list, resets the index and
 * label, and reports the end.
 */
package ru.zentevia.zhurnal.activity.favorite.removal;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.DialogUtils;

class FavoriteMultiActionsHandler implements FavoriteMultiActionsHandlerCallback {

    private final Activity owner;

    private final JournalFavoriteMultiActionsHandlerListener listener;

    private List<EntityListTopic> journalFavorites;

    private ProgressDialog progressDialog;

    private int actionIndex;

    private int toastLabel;

    protected FavoriteMultiActionsHandler(Activity owner, JournalFavoriteMultiActionsHandlerListener listener) {
        this.owner = owner;
        this.listener = listener;
        journalFavorites = new ArrayList<>();
    }

    @Override
    public void deleteItems(List<EntityListTopic> favorites) {
        journalFavorites = favorites;
        showProgress();
        performNextRemoving();
    }

    private void showProgress() {
        progressDialog = DialogUtils.showProgressMessage(owner);
    }

    @Override
    public void performNextRemoving() {
        // With two items, the second call moves the index to 2 and ends the run at once; the
        // success call for that last item then returns here.
        if (journalFavorites.isEmpty()) {
            return;
        }
        listener.onDeleteItem(journalFavorites.get(actionIndex));
        updateIndex();
    }

    private void updateIndex() {
        actionIndex++;
        if (actionIndex == journalFavorites.size()) {
            toastLabel = R.string.removed_favorite_label;
            hideProgress();
        }
    }

    /**
     * Called alone, as on a failed request, it ends the run with no label (0).
     */
    @Override
    public void hideProgress() {
        journalFavorites.clear();
        actionIndex = 0;
        listener.onActionsEnd(toastLabel);
        toastLabel = 0;
        progressDialog.dismiss();
    }

    interface JournalFavoriteMultiActionsHandlerListener {
        void onDeleteItem(EntityListTopic item);

        void onActionsEnd(int toastLabel);
    }
}
