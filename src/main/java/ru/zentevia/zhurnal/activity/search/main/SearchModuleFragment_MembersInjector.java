/*
 * Injects SearchModuleFragment's dependencies for Dagger: each injectMembers call takes a
 * RootTheme from the provider and writes it straight into the fragment's theme field. That direct
 * write is why the field is public. Whether the same theme instance is reused across calls depends
 * on the provider.
 */
package ru.zentevia.zhurnal.activity.search.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class SearchModuleFragment_MembersInjector implements MembersInjector<SearchModuleFragment> {
  private final Provider<RootTheme> themeProvider;

  public SearchModuleFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<SearchModuleFragment> create(Provider<RootTheme> themeProvider) {
    return new SearchModuleFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(SearchModuleFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(SearchModuleFragment instance,
      RootTheme theme) {
    instance.theme = theme;
  }
}
