/*
 * Shows a short toast with the given text in the given context.
 */
package ru.zentevia.zhurnal.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
