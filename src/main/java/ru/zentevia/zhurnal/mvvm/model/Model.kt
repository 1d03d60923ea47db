/*
 * Base type for models; each subclass supplies its own destroy cleanup.
 */
package ru.zentevia.zhurnal.mvvm.model

abstract class Model {

    abstract fun destroy()

}
