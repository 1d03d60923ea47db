/*
 * Fills a promotion item holder. It applies the shared layout params to the picture and loads the
 * small image through the Universal Image Loader singleton. It also sets the title and price text
 * and hands over the click callback. The display options are built once per builder.
 */
package ru.zentevia.zhurnal.promotion.items

import android.widget.LinearLayout

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem
import ru.zentevia.zhurnal.utils.PhotoUtils

class PromotionItemBuilder(private val mParams: LinearLayout.LayoutParams) {

    private lateinit var options: DisplayImageOptions
    private val imageLoader: ImageLoader = ImageLoader.getInstance()

    companion object {
        // Passed to PhotoUtils together with the drawables when the fade-in options are built.
        private const val TRANSITION_MILLIS: Int = 1000
    }

    interface Listener {
        fun onItemClicked(objectLink: String, itemId: Long)
    }

    init {
        options = PhotoUtils.getFadeInDisplayOptions(R.drawable.gray_background, R.drawable.no_image, R.drawable.no_image, TRANSITION_MILLIS)
    }
    
    fun build(holder: ViewHolderPromotionItem, entityPromotionalItem: EntityPromotionalItem, onItemClicked: (Int) -> Unit) {
        // Every bound picture receives this same LayoutParams instance.
        holder.picture?.layoutParams = mParams
        imageLoader.displayImage(entityPromotionalItem.smallImageUrl, holder.picture, options)
        holder.name?.text = entityPromotionalItem.title 
        holder.price?.text = entityPromotionalItem.price 
        holder.clickListener = onItemClicked
    }
}
