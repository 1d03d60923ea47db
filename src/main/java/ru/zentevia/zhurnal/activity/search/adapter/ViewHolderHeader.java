/*
 * Holds the header row of the search suggestion list and turns a tap on its clear-history view
 * into a call to the Listener given at construction. The view is wrapped in a WeakReference and
 * dereferenced immediately. The click callback captures only the listener.
 */
package ru.zentevia.zhurnal.activity.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import ru.zentevia.zhurnal.R;

public class ViewHolderHeader extends RecyclerView.ViewHolder {

    public ViewHolderHeader(@NonNull final View itemView,
                            @NonNull final Listener listener) {
        super(itemView);
        final WeakReference<TextView> clear =
                new WeakReference<>((TextView) itemView
                        .findViewById(R.id.search_auto_suggest_clear_history));

        // get() runs right after the reference is created, while itemView still holds the child,
        // so it returns the view found above.
        clear.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onNeedClearHistoryClick();
            }
        });
    }

    public interface Listener {

        void onNeedClearHistoryClick();
    }
}
