/*
 * Runs the multi-select removal of favorite topics from a fragment's list. A long press starts a
 * support action mode with one item selected, and later clicks toggle items, refresh the counter
 * title and end the mode when nothing is left. Clicks made outside the mode open the topic
 * instead. The remove action asks for confirmation and then passes the selection to a
 * FavoriteMultiActionsHandler, which asks the listener for one update request at a time. Each
 * result comes back through updateFavoriteTopic or updateFavoriteTopicError, which advance or end
 * the batch.
 */
package ru.zentevia.zhurnal.activity.favorite.removal;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.utils.ToastUtils;

public class FavoriteRemoveHandler implements FavoriteRemoveHandlerCallback {

    private ActionMode actionMode;

    private final Fragment fragment;

    private FavoriteActions actions;

    private final JournalFavoriteRemoveListener listener;

    /**
     * Created anew for each confirmed removal and null until the first one, which is why the error
     * path checks it.
     */
    private FavoriteMultiActionsHandlerCallback multiActionsHandler;

    public List<EntityListTopic> getSelectedItemsLink() {
        return actions.getItems();
    }

    public FavoriteRemoveHandler(Fragment owner, JournalFavoriteRemoveListener listener) {
        this.fragment = owner;
        this.listener = listener;
        initActions();
    }

    private void initActions() {
        actions = new FavoriteActions(fragment, new FavoriteActions.JournalFavoriteActionModeListener() {
            @Override
            public void onRemoveJournalFavoriteItemClick() {
                showRemoveDialog();
            }

            @Override
            public void onActionModeFinished() {
                finishActionMode();
            }
        });
    }

    private void showRemoveDialog() {
        DialogUtils.showConfirmationMessage(fragment.getContext(), R.string.remove_from_favorites_label,
                R.string.yes_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeSelectedItems();
                    }
                },
                R.string.no_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActionMode();
                    }
                });
    }

    @Override
    public void finishActionMode() {
        if (actionMode == null) {
            return;
        }
        actions.clear();
        // The field is cleared before finish() so that, if finishing leads back here through
        // onActionModeFinished, the guard stops a second clear and listener call.
        ActionMode mode = actionMode;
        actionMode = null;
        mode.finish();
        listener.onFinishActionMode();
    }

    @Override
    public void startActionModeIfNeed(EntityListTopic item) {
        if (isActionModeStarted()) {
            return;
        }
        // Requires the fragment to sit in an AppCompatActivity; FavoriteActions serves as the mode
        // callback.
        actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(actions.get());
        // Clearing first makes the long-pressed item the only selection, so the title counter
        // starts at 1.
        actions.clear();
        actions.addItem(item);
        changeCounter(1);
        listener.onStartActionMode();
    }

    @Override
    public void performActionOnClick(int position, EntityListTopic item) {
        if (!isActionModeStarted()) {
            listener.onMoveClick(position, item.getTopicId(), item.getContentType());
        } else {
            workInActionMode(position, item);
        }
    }

    private void workInActionMode(int position, EntityListTopic item) {
        if (!actions.contains(item)) {
            actions.addItem(item);
        } else {
            actions.removeItem(item);
        }
        listener.onNeedNotifyAdapterItemChanged(position);
        changeCounter(actions.size());
        if (actions.isEmpty()) {
            finishActionMode();
        }
    }

    private void changeCounter(int count) {
        // Must only run while actionMode is set; the counter_selected string is formatted with the
        // count as its argument.
        actionMode.setTitle(String.format(fragment.getContext().getString(R.string.counter_selected), count));
    }

    private boolean isActionModeStarted() {
        return actionMode != null;
    }

    private void removeSelectedItems() {
        multiActionsHandler = new FavoriteMultiActionsHandler(fragment.getActivity(),
                new FavoriteMultiActionsHandler.JournalFavoriteMultiActionsHandlerListener() {
                    @Override
                    public void onDeleteItem(EntityListTopic item) {
                        listener.onNeedPerformUpdateFavoriteTopic(item);
                    }

                    @Override
                    public void onActionsEnd(int toastLabel) {
                        finishActionMode();
                        // The label is 0 when the run ended through updateFavoriteTopicError, so
                        // only a completed run shows a toast.
                        if (toastLabel != 0) {
                            ToastUtils.showShort(fragment.getActivity(), fragment.getContext().getString(toastLabel));
                        }
                    }
                });
        // The run goes item by item: onDeleteItem asks the listener for the request, and
        // updateFavoriteTopic later calls performNextRemoving for the next one.
        multiActionsHandler.deleteItems(actions.getItems());
    }

    @Override
    public void updateFavoriteTopic(EntityListTopic item) {
        // The item is reported as removed first; the handler then sends the next request or, once
        // the run has ended, returns at its empty-list check.
        killItemForever(item);
        multiActionsHandler.performNextRemoving();
    }

    @Override
    public void updateFavoriteTopicError() {
        if (multiActionsHandler == null) {
            return;
        }
        multiActionsHandler.hideProgress();
    }

    private void killItemForever(EntityListTopic item) {
        listener.onItemRemoved(item);
    }

    public interface JournalFavoriteRemoveListener {

        void onMoveClick(int position, long topicId, int contentType);

        void onNeedNotifyAdapterItemChanged(int position);

        void onStartActionMode();

        void onFinishActionMode();

        void onNeedPerformUpdateFavoriteTopic(EntityListTopic item);

        void onItemRemoved(EntityListTopic item);
    }
}
