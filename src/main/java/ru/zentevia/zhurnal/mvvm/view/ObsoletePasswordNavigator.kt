/*
 * A single navigation action that closes the obsolete-password screen.
 */
package ru.zentevia.zhurnal.mvvm.view

interface ObsoletePasswordNavigator {

    fun closeObsoletePasswordScreen()
}
