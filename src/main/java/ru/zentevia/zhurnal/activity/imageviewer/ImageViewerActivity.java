/*
 * Full-screen pager over image URIs passed in the launching Intent, opening at a requested index.
 * The toolbar title shows the one-based position and the total, and is refreshed on each page
 * change. Tapping a photo slides the toolbar out of view or back in. onCreate reads the extras
 * before building the toolbar and pager, because both depend on the count and the start index.
 */
package ru.zentevia.zhurnal.activity.imageviewer;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ru.zentevia.zhurnal.R;

public class ImageViewerActivity extends AppCompatActivity {

    private final static int ANIM_DURATION = 500;

    /**
     * Intent extra keys: IMAGES holds an ArrayList of strings, CURRENT_POSITION a zero-based index
     * that defaults to 0.
     */
    public final static String IMAGES = "images";
    public final static String CURRENT_POSITION = "current_position";

    private Toolbar toolbar;
    private ActionBar actionBar;

    private ArrayList<String> images;
    private int totalCount;
    private int currentPosition;

    /**
     * True while the toolbar is slid out of view; flipped on each tap.
     */
    private boolean isFullScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);

        receiveData();
        setActionBar();
        init();
    }

    private void receiveData() {
        images = getIntent().getStringArrayListExtra(IMAGES);
        totalCount = images.size();
        currentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
    }

    private void setActionBar() {
        toolbar = findViewById(R.id.photo_viewer_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Shows a one-based index: start position 0 with 5 images gives format arguments 1 and
            // 5.
            actionBar.setTitle(getString(R.string.photo_viewer_screen_title, currentPosition + 1, totalCount));
        }
    }

    private void init() {
        ImageViewerPager pager = findViewById(R.id.photo_viewer_pager);
        pager.setAdapter(new ImageViewerAdapter(getLayoutInflater(), images, new ImageViewerAdapter.Listener() {
            @Override
            public void onPhotoTap() {
                animateToolbar();
            }
        }));
        pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.photo_viewer_page_margin));
        // Set after the adapter is attached so the pager has pages to select from.
        pager.setCurrentItem(currentPosition);
        // Added after setCurrentItem, so the initial jump does not retitle; the start title comes
        // from setActionBar.
        pager.addOnPageChangeListener(listener);
    }

    private final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            ImageViewerActivity.this.actionBar.setTitle(getString(R.string.photo_viewer_screen_title, position + 1, totalCount));
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private void animateToolbar() {
        // Target y is -height to hide and 0 to show; a toolbar 56 px tall animates to -56.
        int yValue = isFullScreen ? 0 : -toolbar.getHeight();
        ObjectAnimator anim = ObjectAnimator.ofFloat(toolbar, "y", yValue);
        anim.setDuration(ANIM_DURATION);
        anim.start();
        // Flipped as soon as the animation starts, so a second tap mid-animation sends the toolbar
        // toward the opposite position.
        isFullScreen = !isFullScreen;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The Up arrow behaves like Back; the super call still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
