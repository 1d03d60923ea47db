/*
 * Top-level bus keys and null-tolerant MainActivity extensions let callers holding a possibly null
 * activity open fragments and dialogs, with nothing happening when the activity or its launcher is
 * null.
 */
@file:JvmName("MainActivityKt")

package ru.zentevia.zhurnal.activity.main

import androidx.fragment.app.DialogFragment

import ru.zentevia.fragment.wrapper.RichFragment
import ru.zentevia.zhurnal.activity.root.RootFragment

const val TRY_OPEN_LINK: String = "try_open_link"

/**
 * Resolves to "ru.zentevia.zhurnal.activity.main.MainActivity.SHOW_ERROR_DIALOG".
 */
val SHOW_ERROR_DIALOG: String = MainActivity::class.java.canonicalName + ".SHOW_ERROR_DIALOG"

/**
 * A null receiver returns at once. Otherwise the root fragment class is handed to
 * openRootFragment.
 */
fun MainActivity?.resumeToRoot() {
    this ?: return
    openRootFragment(RootFragment::class.java)
}

/**
 * Unlike MainActivity.openFragmentForce, this leaves the bottom bar where it is.
 */
fun MainActivity?.openForce(fragment: RichFragment) {
    this?.fragmentLauncher?.openFragmentForce(fragment)
}

fun MainActivity?.openForceWithDelay(fragment: RichFragment?, delayMillis: Long) {
    this?.fragmentLauncher?.openFragmentForceWithDelay(fragment, delayMillis)
}

fun MainActivity?.openDialog(dialogFragment: DialogFragment?) {
    this?.fragmentLauncher?.openDialogFragment(dialogFragment)
}

fun MainActivity?.openDialogWithDelay(dialogFragment: DialogFragment?, delayMillis: Long) {
    this?.fragmentLauncher?.openDialogFragmentWithDelay(dialogFragment, delayMillis)
}
