/*
 * Shows a floating copy of the comment-sending panel on the topic page while the comments section
 * is on screen but its inline send panel is scrolled out of view. The caller drives it through
 * changeFooterVisibility, which shows or hides the floating panel. On each switch it moves focus
 * and the cursor between the two edit fields, so typing carries on in whichever panel is visible.
 * The inline and floating views come from the same binding and stay fixed once the handler is
 * built.
 */
package ru.zentevia.zhurnal.activity.topic.page.floatingfooter

import android.view.View
import android.widget.RelativeLayout
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding
import ru.zentevia.zhurnal.utils.CommonUtils
import ru.zentevia.zhurnal.views.ScrollableScrollView

class CommentsSendFloatingHandler(val binding: FragmentTopicPageBinding?) {
    private val panel: RelativeLayout? = binding?.commentsLayout?.commentsSendPanel
    private val floatingPanel: RelativeLayout? = binding?.commentsFloatingSendLayout?.commentsSendPanel
    private val scrollView: ScrollableScrollView? = binding?.topicPageContent
    private val commentsContainer = binding?.commentsLayout?.root
    private val panelEditText = binding?.commentsLayout?.commentsSendPanelEditText
    private val floatingPanelEditText = binding?.commentsFloatingSendLayout?.commentsSendPanelEditText
    /**
     * Set from outside. While it is false, changeFooterVisibility never shows the floating panel
     * and always hides it.
     */
    var canShow = false

    init {
        floatingPanelEditText?.apply {
            // A touch on the floating field is posted so that, on a later UI pass, focus moves to
            // the inline field. Returning false leaves the touch unconsumed.
            setOnTouchListener { _, _ ->
                scrollView?.post {
                    if (commentsContainer != null) {
                        floatingPanelEditText.clearFocus()
                        panelEditText?.requestFocus()
                    }
                }
                false
            }
        }
    }

    fun changeFooterVisibility(isActionFloatingPanelVisible: Boolean) {
        // Shows the panel only when all four conditions hold: the action panel is hidden, the
        // comments container is visible, canShow is true and the inline panel is not visible. Any
        // other case hides it.
        if (!isActionFloatingPanelVisible &&
            TopicFloatingFooterHandler.isViewVisible(scrollView, commentsContainer)
            && canShow && !TopicFloatingFooterHandler.isViewVisible(scrollView, panel)
        ) {
            // When the panel changes from gone to shown, the cursor is put at the end of the
            // existing text, so 12 characters give a selection at 12.
            if ((floatingPanel?.visibility == View.GONE) && floatingPanelEditText != null && floatingPanelEditText.text!!.isNotEmpty()) {
                floatingPanelEditText.setSelection(floatingPanelEditText.text.toString().length)
            }
            floatingPanel?.visibility = View.VISIBLE
            // Focus is handed over only if the inline field held it, and this is posted to run
            // after the visibility change.
            if (panelEditText != null && panelEditText.hasFocus()) {
                panelEditText.post {
                    panelEditText.clearFocus()
                    floatingPanelEditText?.requestFocus()
                }
            }
        } else {
            if ((floatingPanel?.visibility == View.VISIBLE)) {
                if (panelEditText != null && panelEditText.text != null && panelEditText.text!!.isNotEmpty()) {
                    panelEditText.setSelection(panelEditText.text.toString().length)
                }
                // Focus is cleared and the keyboard is hidden only when the whole comments
                // container is off screen. Otherwise focus stays where it is.
                if (!TopicFloatingFooterHandler.isViewVisible(scrollView, commentsContainer)) {
                    floatingPanel.post {
                        floatingPanelEditText?.clearFocus()
                        CommonUtils.hideKeyBoard(binding?.root?.context, floatingPanelEditText)
                    }
                }
            }
            floatingPanel?.visibility = View.GONE
        }
    }
}
