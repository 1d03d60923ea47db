/*
 * Loads images into ImageViews with placeholder, error and cache settings. Three methods build
 * Universal Image Loader DisplayImageOptions from one shared base builder and differ only in the
 * displayer. The display methods send requests through PicassoHttps; in the URL-based ones a null
 * or blank URL cancels any pending request for the view and shows the error image at once,
 * otherwise the image is loaded and optionally resized, center-cropped or circled. The shorter
 * displayImageFit and displayCircleImage overloads only fill in defaults and delegate to the
 * fullest one.
 */
package ru.zentevia.zhurnal.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Callback;

import ru.zentevia.zhurnal.pictures.PicassoHttps;

public class PhotoUtils {

    /**
     * Default displayer, with no fade or shape.
     */
    public static DisplayImageOptions getDisplayOptions(@DrawableRes int stubImageRes, @DrawableRes int emptyImageRes,
                                                        @DrawableRes int unknownImageRes) {
        return getBaseBuilder(stubImageRes, emptyImageRes, unknownImageRes).build();
    }

    public static DisplayImageOptions getFadeInDisplayOptions(@DrawableRes int stubImageRes, @DrawableRes int emptyImageRes,
                                                              @DrawableRes int unknownImageRes, int fadeInDuration) {
        // FadeInBitmapDisplayer fades each loaded image in over fadeInDuration milliseconds.
        return getBaseBuilder(stubImageRes, emptyImageRes, unknownImageRes)
                .displayer(new FadeInBitmapDisplayer(fadeInDuration)).build();
    }

    public static DisplayImageOptions getCircleDisplayOptions(@DrawableRes int stubImageRes, @DrawableRes int emptyImageRes,
                                                              @DrawableRes int unknownImageRes) {
        return getBaseBuilder(stubImageRes, emptyImageRes, unknownImageRes).displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Shared base: loading, empty-URI and failure images, caching in memory and on disk, EXIF
     * orientation ignored, and RGB_565 bitmaps, which take 2 bytes per pixel instead of 4 and have
     * no alpha.
     */
    private static DisplayImageOptions.Builder getBaseBuilder(@DrawableRes int stubImageRes, @DrawableRes int emptyImageRes,
                                                              @DrawableRes int unknownImageRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(stubImageRes)
                .showImageForEmptyUri(emptyImageRes)
                .showImageOnFail(unknownImageRes).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Loads a drawable resource scaled to at most maxWidth pixels, recalculated at a density
     * capped at 320 dpi, keeping the image's aspect ratio and never enlarging it.
     */
    public static void displayImageRes(@NonNull ImageView imageView,
                                       @DrawableRes final int imageRes,
                                       @NonNull DisplayMetrics displayMetrics, int maxWidth) {

        // Converts maxWidth from pixels to dp for the current screen.
        final float dps = maxWidth / displayMetrics.density;
        int screenDensity = displayMetrics.densityDpi;
        if (screenDensity > 320) screenDensity = 320;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating a bitmap, so the
        // aspect ratio is known cheaply.
        options.inJustDecodeBounds = true;
        Resources resources = imageView.getResources();
        BitmapFactory.decodeResource(resources, imageRes, options);
        float k = options.outHeight / (float) options.outWidth;
        // Example: maxWidth 1080 at density 3.0 gives 360 dp; at the capped 320 dpi that is 720
        // px; a resource decoded as 600x400 clamps it to 600, and k 0.667 gives height 400.
        int targetWidth = (int) (dps * (screenDensity / 160f));
        if (targetWidth > options.outWidth)
            targetWidth = options.outWidth;
        int targetHeight = (int) (targetWidth * k);

        // onlyScaleDown keeps a smaller image from being enlarged to the target size.
        PicassoHttps.with(imageView.getContext())
                .load(imageRes)
                .resize(targetWidth, targetHeight)
                .onlyScaleDown()
                .into(imageView);
    }

    /**
     * Loads at the image's own size, with no resize or crop.
     */
    public static void displayImage(ImageView imageView, @DrawableRes int loadingImageRes,
                                    @DrawableRes int errorImageRes, @Nullable String photoUrl) {
        // Whitespace-only URLs are treated like null.
        if (photoUrl != null && photoUrl.trim().equals("")) photoUrl = null;
        if (photoUrl == null) {
            // Cancelling first stops an earlier request for this view from later replacing the
            // error image.
            PicassoHttps.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(errorImageRes);
            return;
        }
        PicassoHttps.with(imageView.getContext())
                .load(photoUrl)
                .placeholder(loadingImageRes)
                .error(errorImageRes)
                .into(imageView);
    }

    public static void displayImageFit(ImageView imageView, @DimenRes int widthDimen, @DimenRes int heightDimen,
                                       @DrawableRes int loaderImageRes, @Nullable String photoUrl) {
        // Uses the loader image as the error image too.
        displayImageFit(imageView, widthDimen, heightDimen, loaderImageRes, loaderImageRes, photoUrl);
    }

    public static void displayImageFit(ImageView imageView, @DimenRes int widthDimen, @DimenRes int heightDimen,
                                       @DrawableRes int loaderImageRes, @DrawableRes int errorImageRes, @Nullable String photoUrl) {
        displayImageFit(imageView, widthDimen, heightDimen, loaderImageRes, errorImageRes, photoUrl, null);
    }

    /**
     * resizeDimen reads both sizes from dimension resources and centerCrop fills that box, cutting
     * off overflow; the callback, if any, hears of success or failure.
     */
    public static void displayImageFit(ImageView imageView, @DimenRes int widthDimen, @DimenRes int heightDimen,
                                       @DrawableRes int loaderImageRes, @DrawableRes int errorImageRes,
                                       @Nullable String photoUrl, @Nullable Callback callback) {
        if (photoUrl != null && photoUrl.trim().equals("")) photoUrl = null;
        if (photoUrl == null) {
            PicassoHttps.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(errorImageRes);
            return;
        }
        PicassoHttps.with(imageView.getContext())
                .load(photoUrl)
                .resizeDimen(widthDimen, heightDimen)
                .onlyScaleDown()
                .placeholder(loaderImageRes)
                .error(errorImageRes)
                .centerCrop()
                .into(imageView, callback);
    }

    /**
     * Same as the callback-taking displayImageFit, but with sizes in pixels and no callback.
     */
    public static void displayImageFitPx(ImageView imageView, int width, int height,
                                         @DrawableRes int loaderImageRes, @DrawableRes int errorImageRes,
                                         @Nullable String photoUrl) {
        if (photoUrl != null && photoUrl.trim().equals("")) photoUrl = null;
        if (photoUrl == null) {
            PicassoHttps.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(errorImageRes);
            return;
        }
        PicassoHttps.with(imageView.getContext())
                .load(photoUrl)
                .resize(width, height)
                .onlyScaleDown()
                .placeholder(loaderImageRes)
                .error(errorImageRes)
                .centerCrop()
                .into(imageView);
    }

    public static void displayImageFit(ImageView imageView, @DimenRes int sizeDimen,
                                       @DrawableRes int loaderImageRes, @Nullable String photoUrl) {
        // Square box: the same dimension resource for width and height.
        displayImageFit(imageView, sizeDimen, sizeDimen, loaderImageRes, photoUrl);
    }

    public static void displayCircleImage(ImageView imageView, @DimenRes int sizeDimen,
                                          @DrawableRes int loaderImageRes, @DrawableRes int errorImageRes,
                                          @Nullable String photoUrl) {
        displayCircleImage(imageView, sizeDimen, loaderImageRes, errorImageRes, photoUrl, null);
    }

    public static void displayCircleImage(ImageView imageView, @DimenRes int sizeDimen,
                                          @DrawableRes int loaderImageRes, @DrawableRes int errorImageRes,
                                          @Nullable String photoUrl, @Nullable Callback callback) {
        // A null view makes this a no-op.
        if (imageView == null) return;
        if (photoUrl != null && photoUrl.trim().equals("")) photoUrl = null;
        if (photoUrl == null) {
            PicassoHttps.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(errorImageRes);
            return;
        }
        // CircleTransform is applied after the square resize and centerCrop.
        PicassoHttps.with(imageView.getContext())
                .load(photoUrl)
                .resizeDimen(sizeDimen, sizeDimen)
                .onlyScaleDown()
                .placeholder(loaderImageRes)
                .error(errorImageRes)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView, callback);
    }
}
