/*
 * Runs multi-select removal of offline topics inside a fragment. startActionModeIfNeed opens an
 * action mode backed by OfflineActions. Later clicks through performActionOnClick either open the
 * topic via the Listener or toggle it in the selection, and the mode title shows the count. A
 * delete tap asks yes or no; yes shows progress and hands the selection to the Listener, which
 * must then call selectedItemsRemoved to hide progress, end the mode and show a toast.
 */
package ru.zentevia.zhurnal.activity.offline.removal;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.utils.ToastUtils;

public class OfflineRemoveHandler implements OfflineRemoveHandlerCallback {

    /**
     * Null whenever no action mode is running; isActionModeStarted and the clicks' branch rely on
     * this.
     */
    private ActionMode actionMode;

    private ProgressDialog progressDialog;

    private final Fragment fragment;

    private OfflineActions actions;

    private final OfflineRemoveHandler.Listener listener;

    public OfflineRemoveHandler(Fragment fragment, Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
        initActions();
    }

    /**
     * Returns the live selection list, not a copy. finishActionMode clears it, so callers should
     * not keep it past the end of the mode.
     */
    public List<EntityListTopic> getSelectedItemsLink() {
        return actions.getItems();
    }

    private void initActions() {
        actions = new OfflineActions(new OfflineActions.Listener() {
            @Override
            public void onRemoveOfflineItemClick() {
                showRemoveDialog();
            }

            @Override
            public void onActionModeFinished() {
                finishActionMode();
            }
        });
    }

    private void showRemoveDialog() {
        DialogUtils.showConfirmationMessage(fragment.getContext(),
                R.string.remove_from_offline_read_label,
                R.string.yes_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeSelectedItems();
                    }
                },
                R.string.no_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no also drops the whole selection.
                        finishActionMode();
                    }
                });
    }

    // region Interaction with activityActions
    public void finishActionMode() {
        // Nulling the field before mode.finish() matters: finishing triggers onDestroyActionMode,
        // which calls back here and now returns at the null check instead of repeating the clear
        // and the listener call.
        if (actionMode == null) return;

        actions.clear();
        ActionMode mode = actionMode;
        actionMode = null;
        mode.finish();

        listener.onFinishActionMode();
    }

    public void startActionModeIfNeed(EntityListTopic item) {
        if (isActionModeStarted()) return;

        // Assumes the fragment is attached to an AppCompatActivity.
        actionMode = ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(actions.get());
        actions.clear();
        actions.addItem(item);
        changeCounter(1);

        listener.onStartActionMode();
    }

    private void changeCounter(int count) {
        actionMode.setTitle(
                String.format(fragment.getString(R.string.counter_selected),
                        count));
    }

    public void performActionOnClick(int position, EntityListTopic item) {
        if (!isActionModeStarted()) {
            listener.onMoveClick(position, item.getTopicId(), item.getContentType());
        } else {
            workInActionMode(position, item);
        }
    }

    private boolean isActionModeStarted() {
        return actionMode != null;
    }

    private void workInActionMode(int position, EntityListTopic item) {
        // Toggles the item. For example, with two selected, tapping one leaves one and the title
        // shows 1; tapping the last leaves zero and ends the mode below.
        if (!actions.contains(item)) actions.addItem(item);
            else actions.removeItem(item);

        listener.onNeedNotifyAdapterItemChanged(position);

        changeCounter(actions.size());

        if (actions.isEmpty()) finishActionMode();
    }
    // endregion

    private void removeSelectedItems() {
        showProgress();
        List<EntityListTopic> items = actions.getItems();
        // The list handed over is the live selection. It is cleared later when
        // selectedItemsRemoved calls finishActionMode.
        listener.onNeedRemoveTopicsFromDatabase(items);
    }

    public void selectedItemsRemoved() {
        // Expects showProgress to have run first, as removeSelectedItems does, since
        // progressDialog is only set there.
        hideProgress();
        finishActionMode();
        ToastUtils.showShort(fragment.getContext(), fragment.getString(R.string.removed_offline_label));
    }

    private void showProgress() {
        progressDialog = DialogUtils.showProgressMessage(fragment.getContext());
    }

    private void hideProgress() {
        progressDialog.dismiss();
    }

    public interface Listener {
        void onStartActionMode();
        void onFinishActionMode();
        void onNeedRemoveTopicsFromDatabase(List<EntityListTopic> items);
        void onMoveClick(int position, long topicId, int contentType);
        void onNeedNotifyAdapterItemChanged(int position);;
    }
}
