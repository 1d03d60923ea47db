package ru.zentevia.zhurnal;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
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
        Activity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (String file : Objects.requireNonNull(new File("src/main/res/layout").list())) {
            String name = file.replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                assertNotNull(name, inflater.inflate(id, new FrameLayout(activity), true));
            } catch (RuntimeException e) {
                throw new AssertionError(name, e);
            }
        }
    }
}
