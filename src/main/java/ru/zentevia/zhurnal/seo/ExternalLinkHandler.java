/*
 * Routes an incoming deep-link Intent to a screen: the URI string is offered to each ExternalLink
 * parser in turn, and the first one that accepts it supplies the RichFragment handed to the
 * Listener. Parsers that read ids or a query keep them in their own fields, so
 * getFragmentWithArguments must follow matchesWith on the same instance. The Activity's current
 * intent is handled during construction, and later intents arrive through onNewIntent.
 */
package ru.zentevia.zhurnal.seo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.seo.parsing.ExternalLink;
import ru.zentevia.zhurnal.seo.parsing.MainExternalLink;
import ru.zentevia.zhurnal.seo.parsing.MasterClassesExternalLink;
import ru.zentevia.zhurnal.seo.parsing.PublicationsExternalLink;
import ru.zentevia.zhurnal.seo.parsing.SearchExternalLink;
import ru.zentevia.zhurnal.seo.parsing.TopicPageExternalLink;

public class ExternalLinkHandler implements ExternalLinkHandlerCallback {

	private Activity owner;
	private Listener listener;
	/**
	 * Set on the first matching link and never reset afterward.
	 */
	private boolean isLinkInstance = false;
	
	/**
	 * Order matters: the first parser whose matchesWith returns true wins, so MainExternalLink is
	 * tried before the others.
	 */
	private List<ExternalLink> handlers = Arrays.asList(
			new MainExternalLink(),
			new TopicPageExternalLink(),
			new MasterClassesExternalLink(),
			new PublicationsExternalLink(),
			new SearchExternalLink()
	);
	
	public ExternalLinkHandler(final Activity activity, final Listener listener) {
		this.owner = activity;
		this.listener = listener;
		init();
	}
	
	public void init() {
		onNewIntent(owner.getIntent());
	}
	
	public boolean isLinkInstance() {
		return isLinkInstance;
	}
	
	public void onNewIntent(final Intent intent) {
		// Missing or empty data returns without calling the listener at all, unlike an unmatched
		// link, which reports onItemNotFound.
		if (intent == null || intent.getData() == null || TextUtils.isEmpty(intent.getData().toString())) return; 
		
		String link = intent.getData().toString();
		
		for (ExternalLink handler : handlers) {
			if (handler.matchesWith(link)) {
				listener.onContainsMatches(handler.getFragmentWithArguments());
				isLinkInstance = true;
				return;
			}
		}
		
		listener.onItemNotFound();
	}
	
	public interface Listener {
		void onContainsMatches(final RichFragment fragment);
		void onItemNotFound();
	}

}
