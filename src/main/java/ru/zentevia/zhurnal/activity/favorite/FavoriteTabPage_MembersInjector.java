/*
 * Sets the theme field of a FavoriteTabPage. injectMembers takes a value from the provider on each
 * call and hands it to the static injectTheme, which writes the package-visible field directly.
 */
package ru.zentevia.zhurnal.activity.favorite;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class FavoriteTabPage_MembersInjector implements MembersInjector<FavoriteTabPage> {
  private final Provider<RootTheme> themeProvider;

  public FavoriteTabPage_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<FavoriteTabPage> create(Provider<RootTheme> themeProvider) {
    return new FavoriteTabPage_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(FavoriteTabPage instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(FavoriteTabPage instance, RootTheme theme) {
    instance.theme = theme;
  }
}
