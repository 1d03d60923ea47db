/*
 * Backs a ViewPager with a fixed list of fragments, taking each page's fragment and title from the
 * same index of two parallel lists.
 */
package ru.zentevia.zhurnal.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;

/**
 * Fragment tabs with their titles, matched by position.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private final List<RichFragment> fragments;
    private final List<String> titles;

    public TabAdapter(FragmentManager fragmentManager, List<RichFragment> fragments, List<String> titles) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the current page's fragment; the
        // others go no further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, so titles must be at least as long for
        // getPageTitle to succeed.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
