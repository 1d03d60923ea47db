/*
 * Row holder for a publication: it keeps weak references to the picture, title and author name
 * views, and sends taps on the mask view to its Listener as the row's adapter position.
 */
package ru.zentevia.zhurnal.promotion.publications.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import ru.zentevia.zhurnal.R;

class ViewHolderPromotionPublication extends RecyclerView.ViewHolder {
    /**
     * Weak references do not keep the row views alive; callers such as PromotionPublicationBuilder
     * dereference them with get while binding.
     */
    protected final WeakReference<ImageView> picture;
    protected final WeakReference<TextView> title, masterName;
    protected final WeakReference<View> mask;

    ViewHolderPromotionPublication(View convertView, final Listener listener) {
        super(convertView);

        picture = new WeakReference<>((ImageView) convertView.findViewById(R.id.promotion_publication_picture));
        title = new WeakReference<>((TextView) convertView.findViewById(R.id.promotion_publication_title));
        masterName = new WeakReference<>((TextView) convertView.findViewById(R.id.promotion_publication_master_name));

        mask = new WeakReference<>(convertView.findViewById(R.id.mask));
        // The click listener is attached to the mask view, so taps anywhere on that view are
        // reported for the whole row.
        mask.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropped while the item is being removed or laid out (RecyclerView.NO_POSITION).
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onBestPublishingClick(getAdapterPosition());
                }
            }
        });
    }

    /**
     * Receives only a position; the adapter's wrapper adds the matching topic list.
     */
    interface Listener {
        void onBestPublishingClick(int position);
    }
}
