/*
 * Inflates every layout file found in the source layout directory with a created activity's theme
 * and resources, failing with the layout's name if one throws. A second test inflates three
 * layouts that hold a filled button and checks that each button has a word whose colour differs
 * from its fill colour in the button's current state.
 */
package ru.zentevia.zhurnal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.zentevia.zhurnal.activity.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Every layout of the app inflates with the app theme, custom views and included layouts with it.
     */
    @Test
    public void everyLayoutInflates() {
        // Only create() is run, because the activity serves here just for its theme and resources.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the directory the tests run in. list() returns null when the
        // directory is missing, and requireNonNull turns that into a NullPointerException instead
        // of a loop over nothing that would pass.
        for (String file : Objects.requireNonNull(new File("src/main/res/layout").list())) {
            // For example, "fragment_complain_comment.xml" becomes "fragment_complain_comment",
            // the resource name that getIdentifier looks up.
            String name = file.replace(".xml", "");
            // getIdentifier gives 0 when no layout has this name, and inflating 0 then throws
            // inside the try below.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                assertNotNull(name, inflater.inflate(id, new FrameLayout(activity), true));
            } catch (RuntimeException e) {
                // The layout's name becomes the failure message, so the report names the file that
                // broke.
                throw new AssertionError(name, e);
            }
        }
    }

    /**
     * A filled button's word is in another colour than its fill, so it shows.
     */
    @Test
    public void filledButtonsShowTheirWord() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each pair holds a layout and the id of a filled button inside it.
        int[][] buttons = {{R.layout.fragment_complain_comment, R.id.sent_complain_comment},
                {R.layout.promotion_items_layout, R.id.button_install_zentevia}, {R.layout.layout_materials_banner, R.id.download_button}};
        for (int[] layoutAndButton : buttons) {
            Button button = inflater.inflate(layoutAndButton[0], new FrameLayout(activity), true).findViewById(layoutAndButton[1]);
            assertFalse(button.getText().toString().isEmpty());
            // Asks the tint list for the colour matching the button's drawable state, or 0 when no
            // state matches. The button must have a background tint list, or this line throws.
            assertNotEquals(button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0), button.getCurrentTextColor());
        }
    }
}
