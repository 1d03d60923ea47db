/*
 * Sets FavoriteFragment's package-private theme field from a Provider. injectMembers fetches one
 * RootTheme per call, and injectTheme assigns it directly, which works only because both classes
 * share a package.
 */
package ru.zentevia.zhurnal.activity.favorite;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class FavoriteFragment_MembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<RootTheme> themeProvider;

  public FavoriteFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<FavoriteFragment> create(
      Provider<RootTheme> themeProvider) {
    return new FavoriteFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(FavoriteFragment instance, RootTheme theme) {
    instance.theme = theme;
  }
}
