/*
 * Accepts links whose last path segment is exactly "main" and opens the root screen.
 */
package ru.zentevia.zhurnal.seo.parsing;

import android.net.Uri;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.root.RootFragment;

public class MainExternalLink implements ExternalLink {

	@Override
	public final boolean matchesWith(final String link) {
		return checkMatches(link); 
	}
	
	@Override
	public final RichFragment getFragmentWithArguments() {
		return new RootFragment();
	}

	private boolean checkMatches(final String link) {
		return link.contains("main") && "main".equals(Uri.parse(link).getLastPathSegment());
	}

}
