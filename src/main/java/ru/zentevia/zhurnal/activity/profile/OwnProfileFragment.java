/*
 * Profile screen that reuses ProfileFragment's behaviour unchanged and only swaps the screen name
 * in its metadata; both constructors simply forward to the parent ones.
 */
package ru.zentevia.zhurnal.activity.profile;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.zhurnal.R;

@FragmentLayout(R.layout.fragment_profile)
@FragmentMenu(R.menu.menu_share)
@FragmentMeta(analytic = R.string.profile_analytic_name, name = R.string.own_profile_screen_name)
public class OwnProfileFragment extends ProfileFragment {

	public OwnProfileFragment() {
		super();
	}

	public OwnProfileFragment(long userId) {
		super(userId);
	}
}
