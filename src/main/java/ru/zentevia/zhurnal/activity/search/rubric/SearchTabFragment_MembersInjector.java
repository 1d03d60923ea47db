/*
 * Fills SearchTabFragment's public theme field for Dagger. injectMembers asks the provider for one
 * RootTheme on each call and passes it to injectTheme, which only assigns the field.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class SearchTabFragment_MembersInjector implements MembersInjector<SearchTabFragment> {
  private final Provider<RootTheme> themeProvider;

  public SearchTabFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<SearchTabFragment> create(Provider<RootTheme> themeProvider) {
    return new SearchTabFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(SearchTabFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  /**
   * Can also be called on its own with a theme that was already obtained.
   */
  public static void injectTheme(SearchTabFragment instance, RootTheme theme) {
    instance.theme = theme;
  }
}
