/*
 * Row of the autocomplete list: a tap anywhere on the row passes the holder's position to the
 * Listener given at construction. The name TextView is kept through a WeakReference that
 * AutoCompleteAdapter dereferences when binding text.
 */
package ru.zentevia.zhurnal.activity.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import ru.zentevia.zhurnal.R;

public class ViewHolderSearchAutoCompleteItem extends RecyclerView.ViewHolder {

    /**
     * Read through get() by the adapter in onBindViewHolder. itemView holds the TextView as its
     * child, so the reference stays filled while the row exists.
     */
    protected final WeakReference<TextView> name;

    public ViewHolderSearchAutoCompleteItem(@NonNull final View itemView,
                                            @NonNull final Listener listener) {
        super(itemView);
        WeakReference<View> view = new WeakReference<>(itemView);
        this.name = new WeakReference<>((TextView) itemView
                .findViewById(R.id.search_auto_complete_item_name));

        view.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because a holder is reused for different rows.
                // It still counts the header row; the adapter removes that offset.
                listener.onClick(getPosition());
            }
        });
    }

    public interface Listener {

        void onClick(final int position);
    }
}
