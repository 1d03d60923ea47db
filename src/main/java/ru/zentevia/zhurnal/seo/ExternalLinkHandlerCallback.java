/*
 * Lets callers check whether a deep link matched and reroute new intents.
 */
package ru.zentevia.zhurnal.seo;

import android.content.Intent;

public interface ExternalLinkHandlerCallback {
	
	boolean isLinkInstance();
	void onNewIntent(final Intent intent);
	
}
