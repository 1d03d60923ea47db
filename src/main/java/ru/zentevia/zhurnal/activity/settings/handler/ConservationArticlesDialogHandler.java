/*
 * Shows a single-choice dialog of offline-mode memory types, with the given type preselected, and
 * reports the choice to the Listener only when the apply button is pressed. The memoryType field
 * holds the pending choice, and each item tap overwrites it. Cancelling closes the dialog without
 * any callback.
 */
package ru.zentevia.zhurnal.activity.settings.handler;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.service.MemoryType;

public class ConservationArticlesDialogHandler implements ConservationArticlesDialogHandlerCallback {

    public interface Listener {
        void onMemoryTypeChanged(MemoryType memoryType);
    }

    private final Activity owner;
    private final Listener listener;
    /**
     * Pending choice. show() sets it and each item tap overwrites it, so apply passes on the last
     * tapped item, or the initial type if no item was tapped.
     */
    private MemoryType memoryType;

    public ConservationArticlesDialogHandler(Activity owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void show(MemoryType memoryType) {
        this.memoryType = memoryType;

        final String[] memories = owner.getResources().getStringArray(R.array.offline_mode_memory_types);
        final AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle(owner.getString(R.string.conservation_articles_title));
        builder.setNegativeButton(R.string.conservation_dialog_cancel_button_title, null);
        // The checked row is the enum ordinal, so the string array must list its entries in the
        // same order as the MemoryType constants; for example, ordinal 2 checks the third string.
        builder.setSingleChoiceItems(memories, memoryType.ordinal(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index, mapped back to a constant through values() using
                // the same ordering.
                ConservationArticlesDialogHandler.this.memoryType = MemoryType.values()[which];
            }
        });
        builder.setPositiveButton(R.string.conservation_dialog_apply_button_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onMemoryTypeChanged(ConservationArticlesDialogHandler.this.memoryType);
            }
        });
        builder.create().show();
    }
}
