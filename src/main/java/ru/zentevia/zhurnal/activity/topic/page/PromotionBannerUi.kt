package ru.zentevia.zhurnal.activity.topic.page

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandlerUi

/**
 * Each view is read from the fragment's binding on every access. All of them are null while the
 * binding is null.
 */
internal class PromotionBannerUi(private val owner: TopicPageFragment) : PromotionItemsHandlerUi {

    override val recyclerView: RecyclerView?
        get() = owner.binding?.promotionItemLayout?.promotionItemsRecyclerView

    override val itemsBlock: RelativeLayout?
        get() = owner.binding?.promotionItemLayout?.promotionItemLayout

    override val progressBar: ProgressBar?
        get() = owner.binding?.promotionItemLayout?.promotionItemProgress

    override val promotionBlockTitle: TextView?
        get() = owner.binding?.promotionItemLayout?.promotionBlockTitle
}
