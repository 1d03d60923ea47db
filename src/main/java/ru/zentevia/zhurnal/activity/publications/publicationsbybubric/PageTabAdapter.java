/*
 * Pager adapter whose tabs are ViewPagerPage objects that inflate their own views, with tab titles
 * held in a separate list matched to the pages by index. instantiateItem returns the inflated view
 * itself as the page key, which is why isViewFromObject compares by identity and destroyItem casts
 * the key back to a View to remove it.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;

public class PageTabAdapter extends PagerAdapter {

    private List<ViewPagerPage> mPages;

    private Fragment mFragment;

    private List<String> titles;


    public PageTabAdapter(Fragment fragment, List<ViewPagerPage> pages, List<String> titles) {
        this.mFragment = fragment;
        this.mPages = pages;
        this.titles = titles;
    }

    public ViewPagerPage getPageByPosition(int i) {
        return mPages.get(i);
    }

    public List<ViewPagerPage> getPages(){
        return mPages;
    }


    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs an entry for every page index. Each title is upper-cased with the
        // default locale.
        return titles.get(position).toUpperCase();
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflates with the fragment's context, so the fragment must be attached to an activity
        // when the pager builds its pages.
        return mPages.get(position).inflate(mFragment.getContext(), container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Calls onDestroy on each page; unlike removeViews it does not detach the pages' views.
     */
    public void destroyAllTabs() {
        for (ViewPagerPage page : mPages) {
            page.onDestroy();
        }
    }

    public void removeViews() {
        for (ViewPagerPage page : mPages) {
            page.removeView();
        }
    }
}
