/*
 * Inflates a fixed layout whose works_layout children act as thumbnail slots, filled from an
 * internal list of CasWork items. setItems and addItems change the list and redraw the slots
 * through refreshWorks, which also makes the banner visible. A slot click looks up its item at
 * click time and passes objectId and objectLink to the material callback. The button's label and
 * the callback's argument come from CommonUtils.isZenteViaAppInstalled.
 */
package ru.zentevia.zhurnal.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import ru.zentevia.model.cas.CasWork
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.utils.CommonUtils
import ru.zentevia.zhurnal.utils.PhotoUtils

/**
 * Thumbnails of works, one slot per child of works_layout, plus a button that opens or installs
 * the ZenteVia app.
 */
class MaterialsBanner: RelativeLayout {

    private lateinit var worksLayout: LinearLayout
    private lateinit var button: Button
    /**
     * Both callbacks default to no-ops, so clicks made before a listener is set are ignored.
     */
    private var materialClick: (String, String) -> Unit = { _, _ -> }
    private var buttonClick: (Boolean) -> Unit = { _ -> }

    private val items = ArrayList<CasWork>()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with this as the root attaches the layout's views directly to the banner and
        // returns the banner itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_materials_banner, this)

        worksLayout = view.findViewById(R.id.works_layout)
        val count = worksLayout.childCount
        if(count > 0) {
            var i = 0
            do {
                // each listener keeps its own position
                val index = i
                worksLayout.getChildAt(i).setOnClickListener{
                    // Slots past the end of items do nothing when clicked; with 4 slots and 2
                    // items, for example, slots 2 and 3 are inert.
                    if(index < items.size) {
                        items[index].let {
                            materialClick.invoke(it.objectId, it.objectLink)
                        }
                    }
                }

            } while (++i < count)
        }

        button = view.findViewById(R.id.download_button)

        if(CommonUtils.isZenteViaAppInstalled(context))
            button.setText(R.string.profile_open_zentevia_button_title)
        else
            button.setText(R.string.profile_install_zentevia_button_title)

        button.setOnClickListener {
            // Installation is checked again at click time, so the callback gets the current state
            // even if the label is stale.
            buttonClick.invoke(CommonUtils.isZenteViaAppInstalled(this.context))
        }
    }

    fun updateView() {
        val button: Button = findViewById(R.id.download_button)
        if(CommonUtils.isZenteViaAppInstalled(context)) {
            button.setText(R.string.profile_open_zentevia_button_title)
        }
        else {
            button.setText(R.string.profile_install_zentevia_button_title)
        }
    }

    fun setItems(items: List<CasWork>) {
        this.items.clear()
        this.items.addAll(items)
        refreshWorks()
    }

    fun addItems(items: List<CasWork>) {
        this.items.addAll(items)
        refreshWorks()
    }

    /**
     * Every child of works_layout is cast to ImageView. With 4 slots and 2 items, slots 0 and 1
     * load their fileUrl (with no_image passed for both drawable arguments), and slots 2 and 3
     * become INVISIBLE but keep their space. Items beyond the slot count stay in the list but are
     * not shown.
     */
    private fun refreshWorks() {
        val count = worksLayout.childCount
        if(count > 0) {
            var i = 0
            do {
                (worksLayout.getChildAt(i) as ImageView).let { image ->
                    if(i < items.size) {
                        image.visibility = View.VISIBLE
                        PhotoUtils.displayImage(image, R.drawable.no_image, R.drawable.no_image, items[i].fileUrl)
                    }
                    else {
                        image.visibility = View.INVISIBLE
                    }
                }
            } while (++i < count)
        }
        visibility = View.VISIBLE
    }

    fun count(): Int {
        return items.size
    }

    fun setOnClickListener(materialClick: (String, String) -> Unit) {
        this.materialClick = materialClick
    }

    fun setOnButtonClickListener(buttonClick: (Boolean) -> Unit) {
        this.buttonClick = buttonClick
    }

    /**
     * Empties the list without redrawing, so old thumbnails stay visible while clicks on them stop
     * doing anything.
     */
    fun clear() {
        items.clear()
    }
}
