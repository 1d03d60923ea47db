/*
 * Connects the options-menu search field to a Listener: it expands the search action view,
 * prefills it with a query, and turns typing, submitting and collapsing into listener calls. Every
 * query is trimmed first. Text longer than one character is capped at MAX_SEARCH_LENGTH and sent
 * for autocomplete, and shorter text asks for history instead. buildMenu must run before the first
 * text change, because the length cap writes back into the searchView field that buildMenu sets.
 */
package ru.zentevia.zhurnal.activity.search.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import ru.zentevia.zhurnal.R;

public class MenuHandler implements SearchView.OnQueryTextListener {

    private Activity owner;
    private SearchView searchView;
    private Listener listener;
    private static final int MAX_SEARCH_LENGTH = 100;

    public MenuHandler(Activity owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void buildMenu(Menu menu, String query) {
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.expandActionView();
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        ((View) searchView.getParent()).setFocusableInTouchMode(true);
        searchView.setQueryHint(owner.getString(R.string.search_main_topics_menu_label));
        searchView.setQuery(query, false);
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        listener.onNeedCloseSearchResults();
                        // Returning false from the collapse callback suppresses the collapse
                        // itself, so the search field stays expanded while the listener closes the
                        // results.
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        // Returning true lets the action view expand normally.
                        return true;
                    }
                });
    }

    /**
     * Cuts an over-long query to its first 100 characters and writes that text back into the field
     * without submitting it, so the field shows what is searched. A 130-character query becomes
     * 100 characters. If the write-back fires onQueryTextChange again, the text is now within the
     * limit and passes unchanged.
     */
    private String limitSearchLengthIfNeed(String query, SearchView searchView) {
        if (query.length() > MAX_SEARCH_LENGTH) {
            query = query.substring(0, MAX_SEARCH_LENGTH);
            searchView.setQuery(query, false);
        }
        return query;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        query = query.trim();
        listener.onNeedPerformSearch(query);
        // Returning false leaves SearchView free to run its default submit handling after the
        // listener has searched.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        query = query.trim();
        // Length is measured after trimming, so "  a " counts as 1 and shows history, while "ab"
        // goes to autocomplete. The history header is requested only for fully empty input.
        if (query.length() > 1) {
            query = limitSearchLengthIfNeed(query, this.searchView);
            listener.onNeedUpdateAutoCompleteVars(query);
        } else {
            boolean needShowHeader = TextUtils.isEmpty(query);
            listener.onNeedShowHistory(needShowHeader);
        }
        return false;
    }

    public interface Listener {
        void onNeedUpdateAutoCompleteVars(String query);

        void onNeedShowHistory(boolean needShowHeader);

        void onNeedPerformSearch(String query);

        void onNeedCloseSearchResults();
    }
}
