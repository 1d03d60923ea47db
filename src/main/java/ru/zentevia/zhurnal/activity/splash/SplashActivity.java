/*
 * Launch screen that clears stored rating and settings data when needed, resets the per-session
 * counters for ads and rating, then opens MainActivity and finishes itself. Time is measured from
 * construction, so the splash stays visible for at least one second in total.
 */
package ru.zentevia.zhurnal.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.AdMob;
import ru.zentevia.zhurnal.persisted.Rating;
import ru.zentevia.zhurnal.persisted.Settings;

public class SplashActivity extends AppCompatActivity {

    private long startTime;
    private final Handler handler;

    public SplashActivity() {
        super();
        // Taken in the constructor, before onCreate, so cleanup and layout inflation count toward
        // the minimum time.
        this.startTime = System.currentTimeMillis();
        this.handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Rating.cleanIfNeeded();
        Settings.cleanIfNeeded();
        setContentView(R.layout.activity_splash);

        clearSessionCounters();
        checkSplashThreshold();
    }

    private void clearSessionCounters() {
        AdMob.clearScreenShownPerSession();
        Rating.clearScreensViewedPerSession();
    }

    // keeps the splash screen visible for at least the threshold time
    private void checkSplashThreshold() {
        final long threshold = 1000;
        long previousTime = System.currentTimeMillis() - startTime;
        // Example: after 300 ms the delay is 700 ms; after 1200 ms the delay is 0 and MainActivity
        // starts at once.
        long thresholdDiff = previousTime > threshold ? 0 : threshold - previousTime;

        handler.postDelayed(() -> {
            startMainActivity();
            // finish() removes the splash from the back stack, so pressing Back in MainActivity
            // does not return here.
            finish();
        }, thresholdDiff);
    }

    private void startMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
    }

}
