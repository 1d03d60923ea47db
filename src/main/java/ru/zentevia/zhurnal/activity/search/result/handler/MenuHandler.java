/*
 * Connects the search action view of an options menu to a Listener. buildMenu expands the search
 * item, shows the current query, and reports focus gains and collapses. setQuery and
 * showMenuFilter later act on the menu that buildMenu stored.
 */
package ru.zentevia.zhurnal.activity.search.result.handler;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.R;

public class MenuHandler {
	private final Listener listener;

	private Fragment mFragment;
	/**
	 * Stored by buildMenu; setQuery reads it without a null check, so buildMenu must be called
	 * first.
	 */
	private Menu menu;

	public MenuHandler(Fragment fragment, Listener listener) {
		mFragment = fragment;
		this.listener = listener;
	}

	public void buildMenu(Menu menu, String query) {
		this.menu = menu;
		MenuItem menuSearchItem = menu.findItem(R.id.menu_search);
		menuSearchItem.expandActionView();
		final SearchView searchView = (SearchView) menuSearchItem.getActionView();
		((View) searchView.getParent()).setFocusableInTouchMode(true);
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				// Only a gain of focus notifies the listener, passing the text in the field at
				// that moment.
				if (isFocus) {
					listener.onNeedShowSearchModule(searchView.getQuery().toString());
				}
			}
		});

		MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem menuItem) {
				listener.onNeedCloseSearchResults();
				// Returning false keeps the item from collapsing, and the listener is told either
				// way.
				return false;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem menuItem) {
				return true;
			}
		});
		searchView.setQueryHint(mFragment.getString(R.string.search_main_topics_menu_label));
		searchView.setQuery(query, false);
		searchView.clearFocus();
	}

	public void setQuery(String query) {
		MenuItem menuSearchItem = menu.findItem(R.id.menu_search);
		if (menuSearchItem != null) {
			SearchView searchView = (SearchView) menuSearchItem.getActionView();
			searchView.setQuery(query, false);
		}
	}

	public void showMenuFilter() {
		if (menu != null) {
			final MenuItem menuItem = menu.findItem(R.id.menu_filter);
			if (menuItem != null) {
				menuItem.setVisible(true);
			}
		}
	}

	public interface Listener {
		void onNeedShowSearchModule(String query);

		void onNeedCloseSearchResults();
	}
}
