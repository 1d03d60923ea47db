/*
 * PagerAdapter that gives each image URI its own page. Each page is inflated, shows a black
 * progress overlay, and asks the shared image loader to fill a zoomable PhotoView. The overlay is
 * hidden when loading ends, whether it succeeds or fails. Taps on any photo go through one shared
 * tap listener to the Listener callback. Each page view serves as its own key: it is added to the
 * container on creation and removed on destruction.
 */
package ru.zentevia.zhurnal.activity.imageviewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.PhotoUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private final Listener listener;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;
    private final List<String> images;

    public ImageViewerAdapter(LayoutInflater inflater, List<String> images, Listener listener) {
        this.inflater = inflater;
        this.listener = listener;
        this.images = images;
        this.imageLoader = ImageLoader.getInstance();
        this.options = PhotoUtils.getDisplayOptions(R.drawable.gray_background, R.drawable.no_photo_big, R.drawable.no_photo_big);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_photo_viewer, container, false);
        final View progress = view.findViewById(R.id.progress_overlay);
        // Every page is freshly inflated, so the overlay starts visible and no state carries over
        // from an earlier page.
        progress.setVisibility(View.VISIBLE);
        progress.setBackgroundColor(Color.BLACK);
        PhotoView image = view.findViewById(R.id.photo_viewer_image);
        image.setOnPhotoTapListener(photoTapListener);
        imageLoader.displayImage(images.get(position), image, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Success hides the overlay.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure also hides the overlay, so it never stays on screen after a failed load.
                progress.setVisibility(View.GONE);
            }
        });
        // The page fills the container; the view itself is returned as the key that
        // isViewFromObject compares by identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * One listener instance serves all pages; the tap coordinates are ignored.
     */
    private final PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            ImageViewerAdapter.this.listener.onPhotoTap();
        }
    };

    public interface Listener {
        void onPhotoTap();
    }
}
