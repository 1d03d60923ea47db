/*
 * Checks that the splash starts MainActivity and finishes itself. It then checks that
 * MainActivity, built from the splash's intent, loads the home feed from the test server and shows
 * the work of the day.
 */
package ru.zentevia.zhurnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.splash.SplashActivity;

public class StartTest extends AppTest {

    @Test
    public void splashHandsOverToTheHomeFeed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second of looper time lets the splash's delayed hand-over run, so
        // getNextStartedActivity then returns the intent it sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent, so whatever the splash put in it
        // reaches the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // More than one item means the feed has arrived. Its reply comes from a background thread,
        // so waitFor runs the looper between checks.
        waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        // the work of the day that the stand-in's main page names (item 5006)
        TextView workTitle = main.findViewById(R.id.work_title_text);
        assertEquals("Stoneware mug", workTitle.getText().toString());
    }
}
