/*
 * Accepts publications links and opens the publications screen for a rubric and creativity id pair
 * parsed from the last path segment of the URL-decoded link.
 */
package ru.zentevia.zhurnal.seo.parsing;

import android.net.Uri;

import java.net.URLDecoder;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment;

public class PublicationsExternalLink implements ExternalLink {

	private long rubricId;
	private int creativityId;
	
	@Override
	public final boolean matchesWith(final String link) {
		return checkMatches(link);
	}

	@Override
	public final RichFragment getFragmentWithArguments() {
		return new PublicationsFragment(rubricId, creativityId);
	}
	
	private boolean checkMatches(final String link) {
		boolean matches = false;
		
		if (link.contains("publications")) {
			try {
				// Decoding first turns an encoded comma such as %2C into a real separator before
				// the split.
				String decoded = URLDecoder.decode(link, "UTF-8");
				Uri uri = Uri.parse(decoded);
				String segment = uri.getLastPathSegment();
				
				if (segment.equals("publications")) {
					rubricId = 0;
					matches = true;
				} else {
					// Needs two comma-separated numbers: "12,3" gives rubricId 12 and creativityId
					// 3. A single value throws on ids[1], and the link does not match.
					String[] ids = segment.split(",");
					rubricId = Long.parseLong(ids[0]);
					creativityId = Integer.parseInt(ids[1]);
					matches = true;
				}
			} catch (Exception ignored) {}
		}
		
		return matches;
	}

}
