/*
 * Exposes four data-binding strings copied from an ObsoletePasswordModel and forwards the close
 * action to a navigator. The init block fills each property from the model, turning a null model
 * field into an empty string. Every setter then notifies the binding layer, so bound views
 * refresh.
 */
package ru.zentevia.zhurnal.mvvm.viewmodel

import androidx.databinding.Bindable

import ru.zentevia.zhurnal.BR
import ru.zentevia.zhurnal.mvvm.model.ObsoletePasswordModel
import ru.zentevia.zhurnal.mvvm.view.ObsoletePasswordNavigator

class ObsoletePasswordViewModel(
    private val navigator: ObsoletePasswordNavigator,
    model: ObsoletePasswordModel
) : ViewModel<ObsoletePasswordModel>(model) {

    @get:Bindable
    var title: String = ""
        set(value) {
            field = value
            // This fires after the value is stored, so observers that read title get the new text.
            notifyPropertyChanged(BR.title)
        }

    @get:Bindable
    var subtitle: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.subtitle)
        }

    @get:Bindable
    var email: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.email)
        }

    @get:Bindable
    var text: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.text)
        }


    /**
     * The property initializers run first, so these assignments go through the notifying setters.
     */
    init {
        title = model.title ?: ""
        subtitle = model.subtitle ?: ""
        email = model.email ?: ""
        text = model.text ?: ""
    }

    fun closeObsoletePasswordScreen() {
        navigator.closeObsoletePasswordScreen()
    }
}
