/*
 * Accepts any link containing "search" and opens journal search results for the query taken from
 * its last path segment.
 */
package ru.zentevia.zhurnal.seo.parsing;

import android.net.Uri;
import android.text.TextUtils;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment;

public class SearchExternalLink implements ExternalLink {

	private String query;
	
	@Override
	public final boolean matchesWith(final String link) {
		return checkMatchesForItemId(link);
	}
	
	@Override
	public final RichFragment getFragmentWithArguments() {
		return new JournalSearchResultFragment(query);
	}
	
	private boolean checkMatchesForItemId(final String link) {
		boolean matches = false;
		
		try {
			// A link without path segments yields a null query, which TextUtils.isEmpty rejects,
			// so it does not match.
			query = getQuery(link);
			if (!TextUtils.isEmpty(query))
				matches = true;
		} catch (Exception ignored) {
		}
		return matches;
	}
	
	private String getQuery(final String link) {
		String query = null;
		
		if (link.contains("search")) {		//	full link contains word "search"
			Uri uri = Uri.parse(link);
			// For ".../search/knitting" the query is "knitting"; Uri returns the segment already
			// percent-decoded.
			query = uri.getLastPathSegment();
		}
		
		return query;
	}
	
}
