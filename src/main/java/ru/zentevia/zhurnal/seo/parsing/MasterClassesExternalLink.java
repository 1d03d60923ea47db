/*
 * Accepts masterclasses links and opens the master-classes screen for the rubric parsed from the
 * last path segment.
 */
package ru.zentevia.zhurnal.seo.parsing;

import android.net.Uri;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;

public class MasterClassesExternalLink implements ExternalLink {

	/**
	 * Written by matchesWith and read by getFragmentWithArguments; it is set to 0 for the bare
	 * masterclasses link.
	 */
	private int rubricId;
	
	@Override
	public final boolean matchesWith(final String link) {
		return checkMatches(link);
	}

	@Override
	public final RichFragment getFragmentWithArguments() {
		return new MasterClassesFragment(2, rubricId);
	}
	
	private boolean checkMatches(final String link) {
		boolean matches = false;
		
		if (link.contains("masterclasses")) {
			try {
				String segment = Uri.parse(link).getLastPathSegment();
				
				if (segment.equals("masterclasses")) {
					rubricId = 0;
					matches = true;
				} else {
					// A non-numeric segment throws, the exception is swallowed and the link does
					// not match; ".../masterclasses/7" gives rubricId 7.
					rubricId = Integer.parseInt(segment);
					matches = true;
				}
			} catch (Exception ignored) {}
		}
		
		return matches;
	}

}
