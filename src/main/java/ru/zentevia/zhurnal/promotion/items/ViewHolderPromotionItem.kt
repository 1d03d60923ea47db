/*
 * Caches the promotion item's views and sends clicks on the root to a replaceable callback as the
 * holder's current adapter position. A missing or mistyped view becomes null, and the builder sets
 * the callback on each bind.
 */
package ru.zentevia.zhurnal.promotion.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zentevia.zhurnal.R

class ViewHolderPromotionItem(view: View) : RecyclerView.ViewHolder(view) {
    val root: View? = view.findViewById(R.id.best_work)
    val picture: ImageView? = view.findViewById<View>(R.id.profile_best_item_picture) as? ImageView

    val name: TextView? = view.findViewById<View>(R.id.profile_best_item_name) as? TextView
    val price: TextView? = view.findViewById<View>(R.id.profile_best_item_price) as? TextView


    var clickListener: ((Int) -> Unit)? = null


    init {
        root?.setOnClickListener {
            // Clicks are ignored while the holder has no valid position.
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.invoke(adapterPosition)

        }
    }

}
