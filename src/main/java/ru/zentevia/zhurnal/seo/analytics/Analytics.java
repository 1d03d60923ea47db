/*
 * Static wrapper around a Google Analytics Tracker: init must be called first, because every send
 * method uses the tracker it creates. In debug mode no tracker is built, and every method returns
 * without sending.
 */
package ru.zentevia.zhurnal.seo.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.Settings;

public class Analytics {
	
	private static Context context;
	private static Tracker tracker;
	private static boolean debug;
	
	public static void init(final Context context, final boolean debug) {
		Analytics.context = context;
		Analytics.debug = debug;
		AnalyticsActions.init(context);
		
		if (!debug) {
			// Tracker settings come from the app_tracker XML resource, and one app-view hit is
			// sent on each non-debug init.
			tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
			tracker.setAppVersion(Settings.getVersion());
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * screenName is a string resource id, resolved through the context stored by init.
	 */
	public static void trackScreen(final int screenName) {
		if (!debug) {
			tracker.setScreenName(context.getString(screenName));
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	public static void sendException(final Throwable throwable) {
		// Null throwables are ignored, and each exception is sent as non-fatal. The description
		// joins the message and toString, so IllegalStateException("boom") becomes "boom,
		// java.lang.IllegalStateException: boom".
		if (!debug && throwable!=null)
			tracker.send(new HitBuilders.ExceptionBuilder()
				.setDescription(throwable.getMessage() + ", " + throwable.toString())
				.setFatal(false)
				.build());
	}
	
	public static void send(final String category, final String action) {
		if (!debug) {
			tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.build());
		}
	}

	public static void sendEventWithLabel(final String category, final String action, final String label) {
		if(!debug) {
			tracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.build());
		}
	}
	
}
