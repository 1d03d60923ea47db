/*
 * Shows up to maxCount promotional items in a RecyclerView. PromotionItemBuilder fills each row,
 * and a click's adapter position is turned back into the item's objectLink and itemId for the
 * caller. The item list is replaced wholesale: showBestItems and clear refresh the view, but
 * setItems does not notify.
 */
package ru.zentevia.zhurnal.promotion.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem

class PromotionItemAdapter(
    onItemClicked: (String, Long) -> Unit,
    private val maxCount: Int,
    itemParams: LinearLayout.LayoutParams
) : RecyclerView.Adapter<ViewHolderPromotionItem>() {

    private val promotionItemBuilder = PromotionItemBuilder(itemParams)
    private val promotionItems = ArrayList<EntityPromotionalItem>()
    /**
     * The item is looked up in the current list at click time, so the callback reflects later
     * replacements.
     */
    private val clickByIndex: (Int) -> Unit = { index: Int ->
        val item = promotionItems[index]
        onItemClicked(item.objectLink, item.itemId)
    }

    fun setItems(items: List<EntityPromotionalItem>) {
        promotionItems.clear()
        promotionItems.addAll(items)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolderPromotionItem {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_promotion_work, viewGroup, false)
        return ViewHolderPromotionItem(view)
    }

    override fun onBindViewHolder(holder: ViewHolderPromotionItem, position: Int) {
        promotionItemBuilder.build(holder, promotionItems[position], clickByIndex)
    }

    override fun getItemCount(): Int {
        // This caps the rows shown: 12 items with maxCount 5 gives 5, so positions 5 and above are
        // never bound.
        return promotionItems.size.coerceAtMost(maxCount)
    }

    fun showBestItems(items: List<EntityPromotionalItem>) {
        promotionItems.clear()
        promotionItems.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        promotionItems.clear()
        notifyDataSetChanged()
    }
}
