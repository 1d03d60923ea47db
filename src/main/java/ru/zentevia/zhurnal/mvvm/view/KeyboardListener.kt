/*
 * Marks a fragment that can show the keyboard. CommentsNavigatorImpl calls it only when the
 * fragment implements it.
 */
package ru.zentevia.zhurnal.mvvm.view

interface KeyboardListener {

    fun showKeyboard()
}
