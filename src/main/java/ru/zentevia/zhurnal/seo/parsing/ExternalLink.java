/*
 * Link parser: matchesWith tests a URI string, and getFragmentWithArguments builds the screen it
 * opens.
 */
package ru.zentevia.zhurnal.seo.parsing;

import ru.zentevia.fragment.wrapper.RichFragment;

public interface ExternalLink {

	boolean matchesWith(final String link);
	RichFragment getFragmentWithArguments();
	
}
