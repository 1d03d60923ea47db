/*
 * Hands back the shared default Picasso instance from Picasso.get(), whatever context is passed
 * in.
 */
package ru.zentevia.zhurnal.pictures;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoHttps {
    private static Picasso sBetaPicasso;

    public static Picasso with(Context context) {
        return Picasso.get();
    }
}
