/*
 * Error message plus whether the view should show it as a dialog.
 */
package ru.zentevia.zhurnal.mvvm.model.comments

class CommentsErrorModel(val message: String?, val showDialog: Boolean)
