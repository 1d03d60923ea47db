/*
 * Wraps an inflated RelativeLayout holding a progress bar and an image, both looked up once by id,
 * and switches between them. startProgress shows just the spinner and stopProgress just the image.
 */
package ru.zentevia.zhurnal.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ru.zentevia.zhurnal.R;

public class EmptyImageView {

    private RelativeLayout view;
    private ProgressBar progressBar;
    private ImageView imageView;

    public EmptyImageView(RelativeLayout layout) {
        this.view = layout;
        progressBar = layout.findViewById(R.id.image_progress);
        imageView = layout.findViewById(R.id.empty_image);
    }

    public EmptyImageView(RelativeLayout layout, ImageView.ScaleType type) {
        this.view = layout;
        progressBar = layout.findViewById(R.id.image_progress);
        imageView = layout.findViewById(R.id.empty_image);
        imageView.setScaleType(type);
    }

    public RelativeLayout getView() {
        return view;
    }

    public void stopProgress() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    public void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Replaces only the reference. Later start and stop calls toggle the new view, while the old
     * one keeps its last visibility and getView still returns the original layout.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
