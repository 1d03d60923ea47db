/*
 * Builds the favorites pager: three FavoriteTabPage instances (All, Publication, Master class)
 * with titles, bound to a ViewPager and a TabLayout. Switching pages publishes DISABLE_ACTION_MODE
 * so no page keeps its selection mode across a swipe. Pages and titles are matched by position.
 */
package ru.zentevia.zhurnal.activity.favorite;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;

public class FavoriteTabUtils {

    /**
     * Order must match getTitles, since the adapter pairs pages and titles by index.
     */
    private static List<ViewPagerPage> getPages(RichFragment fragment){
        List<ViewPagerPage> pages = new ArrayList<>();
        pages.add(new FavoriteTabPage(fragment, FavoriteTopicType.ALL.getType()));
        pages.add(new FavoriteTabPage(fragment, FavoriteTopicType.PUBLICATION.getType()));
        pages.add(new FavoriteTabPage(fragment, FavoriteTopicType.MASTER_CLASS.getType()));
        return pages;
    }

    private static List<String> getTitles(Context context){
        return new ArrayList<>(Arrays.asList(new String[]{
                context.getString(R.string.favorite_all_items_tab_title),
                context.getString(R.string.favorite_publication_items_tab_title),
                context.getString(R.string.favorite_master_class_items_tab_title)
        }));
    }

    /**
     * The fragment's view must already exist. A null customPageArray uses the default three pages,
     * but titles are always the three defaults, so a custom list should keep that count and order.
     */
    public static PageTabAdapter createTabAdapter(FavoriteFragment fragment, List<ViewPagerPage> customPageArray){
        View root = fragment.getView();

        PageTabAdapter adapter = new PageTabAdapter(
                fragment,
                customPageArray == null ? getPages(fragment) : customPageArray,
                getTitles(fragment.getContext()));

        ViewPager pager = root.findViewById(R.id.favorite_tab_view_pager);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positionOffset, float positionOffsetPixels, int previousIndex) {

            }

            @Override
            public void onPageSelected(int currentIndex) {
                // Any page change ends action mode in every page listening on the bus.
                RxBus.INSTANCE.publish(FavoriteTabPage.DISABLE_ACTION_MODE);
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {

            }
        });

        TabLayout tabs = root.findViewById(R.id.favorite_tab_layout);
        // Runs after the adapter is set, so the tabs take their titles from it.
        tabs.setupWithViewPager(pager);

        return adapter;
    }

}
