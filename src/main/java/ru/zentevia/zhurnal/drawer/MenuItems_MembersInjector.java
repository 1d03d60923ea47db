/*
 * Dagger members injector that fills the menuTheme field of a MenuItems instance. injectMembers
 * asks the provider for a NavigationMenuTheme on each call. The static injectMenuTheme writes a
 * given theme directly, which requires the field to be visible to this package.
 */
package ru.zentevia.zhurnal.drawer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuTheme;

public final class MenuItems_MembersInjector implements MembersInjector<MenuItems> {
  private final Provider<NavigationMenuTheme> menuThemeProvider;

  public MenuItems_MembersInjector(Provider<NavigationMenuTheme> menuThemeProvider) {
    this.menuThemeProvider = menuThemeProvider;
  }

  public static MembersInjector<MenuItems> create(
      Provider<NavigationMenuTheme> menuThemeProvider) {
    return new MenuItems_MembersInjector(menuThemeProvider);
  }

  @Override
  public void injectMembers(MenuItems instance) {
    injectMenuTheme(instance, menuThemeProvider.get());
  }

  public static void injectMenuTheme(MenuItems instance, NavigationMenuTheme menuTheme) {
    instance.menuTheme = menuTheme;
  }
}
