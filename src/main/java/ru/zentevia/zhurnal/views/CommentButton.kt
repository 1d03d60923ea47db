/*
 * Builds, entirely in code, a horizontal row of an icon followed by a comment-count label, both
 * vertically centred. The icon gets its drawable only through updateTheme, which setCommentsCount
 * also calls with the stored imageResId and textColor, so one of the two must run before the icon
 * shows anything; the label is hidden whenever the count is not positive.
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

class CommentButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    var image: AppCompatImageView
    var countLabel: TextView
    /**
     * setCommentsCount reapplies the stored drawable and colour, so assigning these fields
     * directly changes nothing on screen until setCommentsCount or updateTheme runs.
     */
    var imageResId = R.drawable.ic_comment
    var textColor = Color.BLACK

    init {
        orientation = HORIZONTAL

        image = addPadding(AppCompatImageView(context)) as AppCompatImageView
        image.id = R.id.comment_button
        addView(image, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        countLabel = TextView(context)
        val labelParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        labelParams.gravity = Gravity.CENTER_VERTICAL
        labelParams.leftMargin = context.resources.getDimensionPixelSize(R.dimen.topic_footer_like_counter_margin)
        countLabel.setTextColor(textColor)
        countLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.topic_footer_like_count_font_size))
        addView(countLabel, labelParams)
    }

    /**
     * A count of 5 shows "5", while 0 or any negative value empties the label and sets it to GONE
     * so it takes no room in the row.
     */
    fun setCommentsCount(count: Int) {
        if(count > 0) {
            countLabel.text = count.toString()
            countLabel.visibility = View.VISIBLE
        }
        else {
            countLabel.text = ""
            countLabel.visibility = View.GONE
        }
        updateTheme(imageResId, textColor)
    }

    fun updateTheme(@DrawableRes imageResId: Int, textColor: Int) {
        this.imageResId = imageResId
        this.textColor = textColor

        countLabel.setTextColor(textColor)
        image.setImageResource(imageResId)
    }

    private fun addPadding(view: View): View {
        // Bottom padding is zero, the sides use the CommonUtils.convertDpToPixel result for 10f,
        // and the top comes from a dimension resource.
        val horizontalPadding = CommonUtils.convertDpToPixel(10f, view.context)
        val topPadding = view.context.resources.getDimensionPixelSize(R.dimen.topic_footer_like_button_top_padding)
        view.setPadding(horizontalPadding, topPadding, horizontalPadding, 0)
        return view
    }
}
