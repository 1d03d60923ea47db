/*
 * Dagger members injector that sets NewsFragment's rootTheme field to a RootTheme obtained from
 * the Provider each time injectMembers runs, delegating the assignment to the static helper.
 */
package ru.zentevia.zhurnal.activity.news;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

@SuppressWarnings("ALL")
public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<RootTheme> rootThemeProvider;

  public NewsFragment_MembersInjector(Provider<RootTheme> rootThemeProvider) {
    this.rootThemeProvider = rootThemeProvider;
  }

  public static MembersInjector<NewsFragment> create(Provider<RootTheme> rootThemeProvider) {
    return new NewsFragment_MembersInjector(rootThemeProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    injectRootTheme(instance, rootThemeProvider.get());
  }

  /**
   * Direct field write, so rootTheme must be visible from this package.
   */
  public static void injectRootTheme(NewsFragment instance, RootTheme rootTheme) {
    instance.rootTheme = rootTheme;
  }
}
