/*
 * Builds, in code, a horizontal row of a toggle icon and a favourites-count label. The private
 * isChecked flag, set by setAsFavourite, decides which of two drawables the icon shows and whether
 * updateTheme may swap the icon at once. setFavouritesCount only affects the label, so the icon
 * stays empty until setAsFavourite is called or, while unchecked, updateTheme is called.
 */
package ru.zentevia.zhurnal.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.CommonUtils

class FavouriteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    var favouriteImage: AppCompatImageView
    var favouriteCountLabel: TextView
    var checkedResId: Int = R.drawable.ic_favorite_filled
    var uncheckedResId: Int = R.drawable.ic_favorite_empty
    /**
     * Mirrors the last value passed to setAsFavourite and stays false until then.
     */
    private var isChecked = false
    var textColor = Color.BLACK

    init {
        orientation = HORIZONTAL

        favouriteImage = addPadding(AppCompatImageView(context)) as AppCompatImageView
        favouriteImage.id = R.id.favourite_button
        addView(favouriteImage, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        favouriteCountLabel = TextView(context)
        val labelParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        labelParams.gravity = Gravity.CENTER_VERTICAL
        labelParams.leftMargin = context.resources.getDimensionPixelSize(R.dimen.topic_footer_like_counter_margin)
        favouriteCountLabel.setTextColor(textColor)
        favouriteCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.topic_footer_like_count_font_size))
        addView(favouriteCountLabel, labelParams)
    }

    /**
     * Positive counts are shown as text, while zero or negative hides the label with GONE; the
     * stored textColor is reapplied on every call.
     */
    fun setFavouritesCount(favourites: Int) {
        if(favourites > 0) {
            favouriteCountLabel.text = favourites.toString()
            favouriteCountLabel.visibility = View.VISIBLE
        }
        else {
            favouriteCountLabel.text = ""
            favouriteCountLabel.visibility = View.GONE
        }
        favouriteCountLabel.setTextColor(textColor)
    }

    /**
     * Reads checkedResId and uncheckedResId at call time, so changes made to those fields
     * beforehand take effect here.
     */
    fun setAsFavourite(isFavourite: Boolean) {
        isChecked = isFavourite

        if(isFavourite) {
            favouriteImage.setImageResource(checkedResId)
        }
        else {
            favouriteImage.setImageResource(uncheckedResId)
        }
    }

    private fun addPadding(view: View): View {
        val padding = CommonUtils.convertDpToPixel(10f, view.context)
        val topPadding = view.context.resources.getDimensionPixelSize(R.dimen.topic_footer_like_button_top_padding)
        // Top and bottom padding come from dimension resources, and the sides use the
        // CommonUtils.convertDpToPixel result for 10f.
        val bottomPadding = view.context.resources.getDimensionPixelSize(R.dimen.topic_footer_like_button_bottom_padding)
        view.setPadding(padding, topPadding, padding, bottomPadding)
        return view
    }

    /**
     * Only the unchecked drawable and the label colour change, and checkedResId is left alone.
     * While the button is checked the icon is not touched, and the new unchecked drawable appears
     * at the next setAsFavourite(false).
     */
    fun updateTheme(@DrawableRes uncheckedRes: Int, textFontColor: Int) {
        uncheckedResId = uncheckedRes
        textColor = textFontColor
        if(!isChecked)
            favouriteImage.setImageResource(uncheckedRes)
        favouriteCountLabel.setTextColor(textFontColor)
    }
}
