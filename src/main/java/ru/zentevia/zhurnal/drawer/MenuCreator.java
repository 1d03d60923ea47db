/*
 * Rebuilds the activity's navigation drawer for one account state, delegating each item to
 * MenuItems. The constructor creates the MenuItems helper and looks up the NavigationView. Each
 * create*Menu method first clears the old header and entries, then adds a header and items with
 * explicit order values. It appends a debug entry only when the app's debug flag is set. The
 * NavigationView must be in the activity's layout before any create*Menu call, because those
 * methods use it without a null check.
 */
package ru.zentevia.zhurnal.drawer;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuTheme;

public final class MenuCreator {
  private final AppCompatActivity owner;
  private final MenuItemClickListener listener;
  private MenuItems menuItems;
  private NavigationView menu;

  public interface MenuItemClickListener {
    void onClick(RichFragment fragment);
  }

  protected MenuCreator(AppCompatActivity owner, MenuItemClickListener listener) {
    this.owner = owner;
    this.listener = listener;
    init();
  }

  public NavigationMenuTheme getNavigationMenuTheme() {
    return menuItems.getMenuTheme();
  }

  private void init() {
    menuItems = new MenuItems(owner, listener);
    updateNavigationMenu();
  }

  /**
   * Re-reads the view from the activity, so call it again after the content view changes. A null
   * tint list keeps each item icon's own colours.
   */
  public void updateNavigationMenu() {
    menu = owner.findViewById(R.id.navigation_drawer_container);
    if (menu != null) {
      menu.setItemIconTintList(null);
    }
  }

  protected void createDefaultMenu() {
    clearMenus();
    menuItems.buildEmptyProfileItem(menu);
    // Order values set each item's position in the Menu independently of call order; the debug
    // item takes the number after support.
    menuItems.buildMainItem(menu.getMenu(), 0);
    menuItems.buildAuthorizationItem(menu.getMenu(), 1);
    menuItems.buildRegistrationItem(menu.getMenu(), 2);
    menuItems.buildSettingsItem(menu.getMenu(), 3);
    menuItems.buildSupportItem(menu.getMenu(), 4);
    createDebugItemByCondition(menu.getMenu(), 5);
  }

  protected void createAuthMenu() {
    clearMenus();
    menuItems.buildProfileItem(menu);
    menuItems.buildMainItem(menu.getMenu(), 1);
    menuItems.buildFavoritesItem(menu.getMenu(), 2);
    menuItems.buildSettingsItem(menu.getMenu(), 4);
    menuItems.buildSupportItem(menu.getMenu(), 5);
    createDebugItemByCondition(menu.getMenu(), 6);
  }

  protected void createShopMenu() {
    clearMenus();
    menuItems.buildProfileItem(menu);
    menuItems.buildMainItem(menu.getMenu(), 1);
    menuItems.buildFavoritesItem(menu.getMenu(), 2);
    menuItems.buildSettingsItem(menu.getMenu(), 4);
    menuItems.buildSupportItem(menu.getMenu(), 5);
    createDebugItemByCondition(menu.getMenu(), 6);
  }

  /**
   * Adds a debug item to the menu if the app ({@link App}) is in debug mode.
   * @param menu menu in which element should be added
   * @param order a value that should determine the order
   */
  private void createDebugItemByCondition(Menu menu, int order) {
    // The flag is checked on every rebuild, so the item follows the flag's current value.
    if (App.Companion.getDEBUG()) {
      menuItems.buildDebugItem(menu, order);
    }
  }

  private void clearMenus() {
    // Removes the header held by MenuItems and then every menu entry, so each rebuild starts from
    // an empty drawer.
    menu.removeHeaderView(menuItems.getHeader());
    menu.getMenu().clear();
  }
}
