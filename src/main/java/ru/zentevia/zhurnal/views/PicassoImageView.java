/*
 * An ImageView that loads a URL with Picasso, waiting for its first size change so the request can
 * be resized and center-cropped to fit the view. Until then, loadImageFromUrl only stores the URL.
 * The first onSizeChanged marks the view ready and loads the stored URL. forceLoading skips that
 * wait and loads at full size. A blank URL shows the optional placeholder instead.
 */
package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.RequestCreator;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.pictures.PicassoHttps;

public class PicassoImageView extends AppCompatImageView {

    private String mUrl;
    private int mPlaceholderSrc;
    /**
     * Set by the first onSizeChanged or by forceLoading. Later size changes don't reload.
     */
    private boolean mIsInited;

    public PicassoImageView(Context context) {
        super(context);

        init(context, null);
    }

    public PicassoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public PicassoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PicassoImageView);
            // Reads the first attribute of the PicassoImageView styleable. A value of 0 means no
            // placeholder.
            mPlaceholderSrc = a.getResourceId(0, 0);
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mIsInited) {
            return;
        }

        mIsInited = true;

        loadImageFromUrl(mUrl);
    }

    public void loadImageFromUrl(String url) {
        // A null URL is ignored and the stored URL is kept. forceLoading has no such check and
        // needs a non-null URL.
        if (url == null) {
            return;
        }

        mUrl = url;

        if (!mIsInited) {
            return;
        }

        if (url.trim().length() > 0) {

            loadImage();

        } else {

            if (mPlaceholderSrc > 0) {
                setImageResource(mPlaceholderSrc);
            }
        }
    }

    public void forceLoading(String url) {
        mIsInited = true;
        mUrl = url;

        if (url.trim().length() > 0) {

            final RequestCreator creator = PicassoHttps.with(getContext()).load(mUrl);

            if (mPlaceholderSrc > 0) {
                creator.placeholder(mPlaceholderSrc);
            }

            creator.into(this);

        } else {

            if (mPlaceholderSrc > 0) {
                setImageResource(mPlaceholderSrc);
            }
        }
    }

    private void loadImage() {
        final int w = getWidth();
        final int h = getHeight();
        final RequestCreator creator = PicassoHttps.with(getContext()).load(mUrl);

        // Before layout the size is 0, so no resize is requested and Picasso loads the image at
        // full size.
        if (w != 0 && h != 0) {
            creator.resize(w, h).centerCrop();
        }

        if (mPlaceholderSrc > 0) {
            creator.placeholder(mPlaceholderSrc);
        }

        creator.into(this);
    }

    public String getImageUrl() {
        return mUrl;
    }
}
