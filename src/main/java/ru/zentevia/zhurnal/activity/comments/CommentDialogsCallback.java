/*
 * Contract for the single-link action dialog and the multi-link chooser; CommentDialogs implements
 * it.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.content.Context;

import java.util.List;

interface CommentDialogsCallback {
    void showLinkDialog(Context context, String link);

    void showChooseLinksDialog(Context context, List<String> links);
}
