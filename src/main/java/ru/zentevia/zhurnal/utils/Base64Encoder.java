/*
 * Turns an image Uri into a Base64 string of a resized JPEG and reports the outcome to a listener
 * on the owner's UI thread. run executes on this thread. It checks the MIME type for gallery
 * images, then asks Universal Image Loader to decode the image with a 1024x768 target. The loader
 * callback rejects bitmaps that are too heavy or too small, rescales the rest, compresses them at
 * JPEG quality 100 and encodes the bytes. The success string and each kind of rejection or failure
 * reach the listener through separate callback methods, each posted with runOnUiThread.
 */
package ru.zentevia.zhurnal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;

public class Base64Encoder extends Thread {

    /**
     * Accepted MIME types, compared case-insensitively in mimeTypeIsValid.
     */
    private final static String[] PHOTO_TYPE = { "image/jpeg", "image/jpg", "image/png", "image/x-ms-bmp", "image/gif" };
    /**
     * Target size given to the loader, and the upper bounds that createScaledBitmap fits the image
     * to.
     */
    private final int MAX_PHOTO_HEIGHT = 768;
    private final int MAX_PHOTO_WIDTH = 1024;
    /**
     * A bitmap below either minimum is rejected unless isSupportService is set; createScaledBitmap
     * also scales up to reach these values.
     */
    private final int MIN_PHOTO_HEIGHT = 350;
    private final int MIN_PHOTO_WIDTH = 530;
    private final int MAX_PHOTO_BYTES = 8388608;//byte == 8 mB

    final private Base64EncoderListener listener;
    /**
     * isSupportService turns off the minimum width and height checks.
     */
    final private boolean isCamera, isSupportService;
    final private Activity owner;
    final private Uri uri;
    private ImageLoader imageLoader;

    public Base64Encoder(final Activity owner,
                         final Uri uri,
                         final boolean isSupportService,
                         final boolean isCamera,
                         final Base64EncoderListener listener) {
        super();
        this.owner = owner;
        this.uri = uri;
        this.isSupportService = isSupportService;
        this.isCamera = isCamera;
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void run() {
        // Camera images skip the MIME check and go straight to decoding.
        if (isCamera) {
            createBase64();
        } else {
            if (mimeTypeIsValid(uri, owner)) {
                createBase64();
            } else {
                callOnErrorTypeException();
            }
        }
    }

    /**
     * Decoding is asynchronous, so this returns at once and the outcome arrives in the listener
     * below. The decoded size is chosen by the loader from the ImageSize and is not fixed to it.
     */
    public void createBase64() {
        imageLoader.loadImage(uri.toString(),
                new ImageSize(MAX_PHOTO_WIDTH, MAX_PHOTO_HEIGHT),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(final String imageUri,
                                                  final View view,
                                                  final Bitmap loadedBitmap) {
                        // A rejected bitmap has already sent its own listener callback from inside
                        // the checks, so nothing more is sent here.
                        if (isBitmapAllowable(loadedBitmap)) {
                            final Bitmap bitmap = createScaledBitmap(loadedBitmap);
                            final String photo = Base64.encodeToString(getBytes(bitmap), Base64.DEFAULT);
                            callOnGotPhotoString(photo);
                        }
                    }

                    @Override
                    public void onLoadingFailed(final String imageUri,
                                                final View view,
                                                final FailReason failReason) {
                        // The loader's cause is forwarded unchanged to onIOException.
                        callOnIOException(failReason.getCause());
                    }
                });
    }

    /**
     * Recycles the bitmap after compressing it, so the bitmap must not be used after this call.
     */
    private byte[] getBytes(final Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        bitmap.recycle();
        return stream.toByteArray();
    }

    private boolean isBitmapAllowable(final Bitmap bitmap) {
        // The checks run in the order weight, height, width and stop at the first failure, so at
        // most one rejection callback is sent.
        return isSizeAllowable(bitmap) && isMinHeightAllowable(bitmap) && isMinWidthAllowable(bitmap);
    }

    private boolean isSizeAllowable(final Bitmap bitmap) {
        // Row bytes times height, then integer division by 1024. For example, a 1024x768 ARGB_8888
        // bitmap has 4096 × 768 = 3145728 bytes, which gives 3072.
        final int imageWeightInBytes = bitmap.getRowBytes() * bitmap.getHeight();
        final int imageWeightInKilloBytes = imageWeightInBytes / 1024;
        if (imageWeightInKilloBytes > MAX_PHOTO_BYTES) {
            callOnBigWeightImage();
            return false;
        } else {
            return true;
        }
    }

    private boolean isMinHeightAllowable(final Bitmap bitmap) {
        if (!isSupportService) {
            if (bitmap.getHeight() < MIN_PHOTO_HEIGHT) {
                callOnSmallHeightImage();
                return false;
            }
        }
        return true;
    }

    private boolean isMinWidthAllowable(final Bitmap bitmap) {
        if (!isSupportService) {
            if (bitmap.getWidth() < MIN_PHOTO_WIDTH) {
                callOnSmallWidthImage();
                return false;
            }
        }
        return true;
    }

    /**
     * Fits the image to the bounds, then enlarges it if a side is under its minimum. For
     * 2000x1000, width wins because 976 > 232; the coefficient is 0.512, giving 1024x512, with no
     * increase needed. For 1000x300, width wins because -24 > -468; this gives 1024x307.2, and
     * since the height is under 350 both sides grow by about 1.139, to about 1166x350.
     */
    private Bitmap createScaledBitmap(final Bitmap inputBitmap) {
        // Scales a mutable copy, which is recycled afterwards; the loaded bitmap itself is not
        // recycled here.
        final Bitmap src = inputBitmap.copy(inputBitmap.getConfig(), true);
        final double endSize;
        final int originalSize;
        // Picks the side that overshoots its maximum by more, or falls short by less, and sets
        // that side exactly to its maximum while keeping the aspect ratio.
        if (src.getWidth() - MAX_PHOTO_WIDTH > src.getHeight() - MAX_PHOTO_HEIGHT) {
            endSize = MAX_PHOTO_WIDTH; //ширина в приоритете
            originalSize = src.getWidth();
        } else {
            endSize = MAX_PHOTO_HEIGHT; //высота в приоритете
            originalSize = src.getHeight();
        }
        final double resizeCoeff = (endSize / (double) originalSize);
        final double tempWidth = src.getWidth() * resizeCoeff;
        final double tempHeight = src.getHeight() * resizeCoeff;

        double widthIncreaseCoeff = 0, heightIncreaseCoeff = 0;

        // The larger of the needed growth factors is applied to both sides, so both minimums are
        // met and the ratio is kept. This can push the other side past its maximum.
        if (tempWidth < MIN_PHOTO_WIDTH) {
            widthIncreaseCoeff = MIN_PHOTO_WIDTH / tempWidth;
        }
        if (tempHeight < MIN_PHOTO_HEIGHT) {
            heightIncreaseCoeff = MIN_PHOTO_HEIGHT / tempHeight;
        }

        double increaseCoeff = 1;

        if (widthIncreaseCoeff != 0 || heightIncreaseCoeff != 0) {
            if (widthIncreaseCoeff > heightIncreaseCoeff) {
                increaseCoeff = widthIncreaseCoeff;
            } else {
                increaseCoeff = heightIncreaseCoeff;
            }
        }

        // The int casts truncate the sizes; filter=false scales without bilinear filtering.
        final Bitmap bitmap = Bitmap.createScaledBitmap(src,
                (int) (tempWidth * increaseCoeff),
                (int) (tempHeight * increaseCoeff),
                false);
        src.recycle();
        return bitmap;
    }

    /**
     * The call* methods post to the UI thread because the checks can run on this background
     * thread.
     */
    private void callOnSmallWidthImage() {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSmallWidthImage();
            }
        });
    }

    private void callOnSmallHeightImage() {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSmallHeightImage();
            }
        });
    }

    private void callOnBigWeightImage() {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onBigWeightImage();
            }
        });
    }

    private void callOnIOException(final Throwable e) {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onIOException(e);
            }
        });
    }

    private void callOnGotPhotoString(final String photo) {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onGotPhotoString(photo);
            }
        });
    }

    private void callOnErrorTypeException() {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onErrorTypeException();
            }
        });
    }

    /**
     * A null or empty type from the ContentResolver is accepted and decoding goes ahead; a
     * non-empty type must match PHOTO_TYPE.
     */
    private boolean mimeTypeIsValid(final Uri uri, final Context context) {
        final String mimeType = context.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            return true;
        } else {
            for (String aPHOTO_TYPE : PHOTO_TYPE) {
                if (aPHOTO_TYPE.toLowerCase().equals(mimeType.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every callback is delivered on the owner Activity's UI thread.
     */
    public interface Base64EncoderListener {

        void onGotPhotoString(final String photo);

        void onIOException(final Throwable e);

        void onBigWeightImage();

        void onSmallHeightImage();

        void onSmallWidthImage();

        void onErrorTypeException();
    }
}
