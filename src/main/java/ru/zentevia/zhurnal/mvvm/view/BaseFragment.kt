/*
 * Base fragment that holds a view model typed by its model and calls its destroy() after the
 * fragment's own onDestroy. layoutId is read from AnnotationManager on every access.
 */
package ru.zentevia.zhurnal.mvvm.view

import ru.zentevia.fragment.wrapper.AnnotationManager
import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.mvvm.model.Model
import ru.zentevia.zhurnal.mvvm.viewmodel.ViewModel

abstract class BaseFragment<T : Model, E : ViewModel<out T>> : RichFragment() {

    val layoutId: Int
        get() = AnnotationManager.getLayoutId(this)

    /**
     * Stays null until a subclass assigns it, and destroy is skipped while it is null.
     */
    protected var viewModel: E? = null

    override fun onDestroy() {
        super.onDestroy()

        viewModel?.run {
            destroy()
        }
    }
}
