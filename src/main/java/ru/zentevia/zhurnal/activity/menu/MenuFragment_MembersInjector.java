/*
 * Dagger members injector that fills MenuFragment's menuFragmentTheme field with a SettingsTheme
 * from a Provider. injectMembers asks the provider on each call and assigns the result through the
 * static helper, which can also be called directly with a ready value.
 */
package ru.zentevia.zhurnal.activity.menu;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme;

@SuppressWarnings("ALL")
public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<SettingsTheme> menuFragmentThemeProvider;

  public MenuFragment_MembersInjector(Provider<SettingsTheme> menuFragmentThemeProvider) {
    this.menuFragmentThemeProvider = menuFragmentThemeProvider;
  }

  public static MembersInjector<MenuFragment> create(
      Provider<SettingsTheme> menuFragmentThemeProvider) {
    return new MenuFragment_MembersInjector(menuFragmentThemeProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    injectMenuFragmentTheme(instance, menuFragmentThemeProvider.get());
  }

  /**
   * Assigns the field directly, so menuFragmentTheme must not be private for this to compile.
   */
  public static void injectMenuFragmentTheme(MenuFragment instance,
      SettingsTheme menuFragmentTheme) {
    instance.menuFragmentTheme = menuFragmentTheme;
  }
}
