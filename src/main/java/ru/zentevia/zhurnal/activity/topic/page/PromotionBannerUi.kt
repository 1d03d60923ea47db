/*
 * Supplies the promotion items handler with views from the fragment's included promotion layout,
 * read from the current binding on every call.
 */
package ru.zentevia.zhurnal.activity.topic.page

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandlerUi

internal class PromotionBannerUi(private val owner: TopicPageFragment) : PromotionItemsHandlerUi {

    /**
     * Every getter returns null when the fragment binding or the included layout is null, so
     * callers must handle missing views.
     */
    override fun getRecyclerView(): RecyclerView? = owner.fBinding?.promotionItemLayout?.promotionItemsRecyclerView

    override fun getItemsBlock(): RelativeLayout? = owner.fBinding?.promotionItemLayout?.promotionItemLayout

    override fun getProgressBar(): ProgressBar? = owner.fBinding?.promotionItemLayout?.promotionItemProgress

    override fun getPromotionBlockTitle(): TextView? = owner.fBinding?.promotionItemLayout?.promotionBlockTitle
}
