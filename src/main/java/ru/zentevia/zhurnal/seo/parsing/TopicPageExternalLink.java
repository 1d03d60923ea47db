/*
 * Accepts topic links ending in a numeric id and opens a topic viewer holding just that topic.
 * Matching stores the id in a field that getFragmentWithArguments reads. Building the fragment
 * also records through AdMob that a topic was opened from the browser.
 */
package ru.zentevia.zhurnal.seo.parsing;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.persisted.AdMob;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class TopicPageExternalLink implements ExternalLink {

	private long topicId;
	
	@Override
	public final boolean matchesWith(final String link) {
		return checkMatchesForTopicId(link);
	}
	
	@Override
	public final RichFragment getFragmentWithArguments() {
		saveAdMobSettings();
		
		EntityListTopic originalTopic = new EntityListTopic();
		originalTopic.setTopicId(topicId);
		// The link carries no content type, so UNKNOWN is set.
		originalTopic.setContentType(TopicPageType.UNKNOWN.getType());
		
		List<EntityListTopic> topicList = Collections.singletonList(originalTopic);
		
		return new TopicViewerFragment(topicList);
	}
	
	private boolean checkMatchesForTopicId(final String link) {
		boolean matches = false;
		
		try {
			topicId = getTopicId(link);
			// Zero doubles as the no-match value, so a link ending in /topic/0 is rejected.
			if (topicId!=0)
				matches = true;
		} catch (Exception ignored) {
		}
		
		return matches;
	}
	
	private long getTopicId(final String link) {
		long id = 0;
		
		if (link.contains("topic")) {		//	full link contains word "topic"
			try {
				Uri uri = Uri.parse(link);
				// ".../topic/4521" gives 4521, while a non-numeric or missing segment throws and
				// leaves 0.
				id = Long.parseLong(uri.getLastPathSegment());
			} catch (Exception ignored) {
				
			}
		}
		
		return id;
	}
	
	private void saveAdMobSettings() {
		AdMob.topicOpenedFromBrowser();
	}

}
