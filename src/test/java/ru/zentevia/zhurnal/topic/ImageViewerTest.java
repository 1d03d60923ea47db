/*
 * Robolectric test of the photo viewer, started directly with the extras a topic page sends: a
 * list of image URLs under "images" and the start index under "current_position". It checks the
 * pager's first page and the action bar title in the form "n of total". It also checks that the
 * visible page shows the bitmap served by the test server, and that paging updates the title.
 */
package ru.zentevia.zhurnal.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity;

public class ImageViewerTest extends AppTest {

    @Test
    public void opensAtTheTappedPhotoAndSwipesBetweenThem() {
        // what a topic page sends when its second photo is tapped
        ArrayList<String> photos = new ArrayList<>();
        // Each URL is the server base with /api/ replaced by the image path, giving
        // .../img/photo/101-1.jpg through 101-3.jpg.
        for (int i = 1; i <= 3; i++) photos.add(server.baseUrl().replace("/api/", "/img/photo/101-" + i + ".jpg"));
        Intent intent = new Intent(app, ImageViewerActivity.class).putStringArrayListExtra("images", photos).putExtra("current_position", 1);
        // setup() runs create, start and resume, so the pager is attached and laid out before it
        // is read.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photo_viewer_pager);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 of 3", viewer.getSupportActionBar().getTitle().toString());
        // the stand-in's 320 px photo, not a placeholder, is shown once the dark overlay goes
        View shown = pager.getChildAt(0);
        // The pager also keeps neighbouring pages as children, so the page in view is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        View overlay = shown.findViewById(R.id.progress_overlay);
        waitFor(() -> overlay.getVisibility() == View.GONE);
        ImageView photo = shown.findViewById(R.id.photo_viewer_image);
        assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        pager.setCurrentItem(2);
        // A second of idling lets the page change callback and scroll settle before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3 of 3", viewer.getSupportActionBar().getTitle().toString());
    }
}
