/*
 * Base for data-binding view models that hold a model; destroy passes teardown to that model.
 */
package ru.zentevia.zhurnal.mvvm.viewmodel

import androidx.databinding.BaseObservable

import ru.zentevia.zhurnal.mvvm.model.Model

abstract class ViewModel<out T: Model>(
        val model: T
) : BaseObservable() {

    fun destroy() {
        model.destroy()
    }
}
