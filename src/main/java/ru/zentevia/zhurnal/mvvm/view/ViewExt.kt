/*
 * Data binding adapters in the bindViews namespace. They let layouts set visibility, cursor
 * position, refresh state and colors, and connect a CommentsViewModel to pull-to-refresh and text
 * input.
 */
package ru.zentevia.zhurnal.mvvm.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.databinding.BindingAdapter

import ru.zentevia.zhurnal.activity.comments.CommentsViewModel
import ru.zentevia.zhurnal.views.swiperefresh.SwipeRefreshLayoutBottom

/**
 * False maps to GONE rather than INVISIBLE, so a hidden view takes no layout space.
 */
@BindingAdapter("bindViews:isVisible")
fun View.isVisible(isVisible: Boolean) = setVisibility(if (isVisible) View.VISIBLE else View.GONE)

/**
 * setSelection throws if position is outside the current text length.
 */
@BindingAdapter("bindViews:selection")
fun EditText.selection(position: Int) = setSelection(position)

@BindingAdapter("bindViews:refreshing")
fun SwipeRefreshLayoutBottom.refreshing(isRefreshing: Boolean) {
    setRefreshing(isRefreshing)
}

@BindingAdapter("bindViews:setColorSchemeColors")
fun SwipeRefreshLayoutBottom.setColorSchemeColors(colorScheme: Int) {
    setColorSchemeColors(colorScheme)
}

/**
 * Both adapters share this attribute name and data binding picks one by view type:
 * SwipeRefreshLayoutBottom gets this refresh listener and EditText gets the text watcher.
 */
@BindingAdapter("bindViews:commentsViewModel")
fun SwipeRefreshLayoutBottom.setOnRefreshListener(viewModel: CommentsViewModel) {
    setOnRefreshListener {
        viewModel.updateComments()
    }
}

@BindingAdapter("bindViews:commentsViewModel")
fun EditText.textChangeListener(viewModel: CommentsViewModel) {
    // Each binding call adds another watcher, and watchers from earlier calls stay attached.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Sends the whole current text on every change, including text set from code.
        override fun onTextChanged(s:CharSequence, start:Int, before:Int, count:Int) {
            viewModel.inputTextChanged(s.toString())
        }
    })
}
