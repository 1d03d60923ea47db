/*
 * Dagger MembersInjector for OfflineReadFragment: it holds a Provider of RootTheme and, on each
 * injectMembers call, takes one instance from it and assigns it to the fragment's public theme
 * field. The static create and injectTheme methods let callers build the injector or set the field
 * directly.
 */
package ru.zentevia.zhurnal.activity.offline;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class OfflineReadFragment_MembersInjector implements MembersInjector<OfflineReadFragment> {
  private final Provider<RootTheme> themeProvider;

  public OfflineReadFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<OfflineReadFragment> create(Provider<RootTheme> themeProvider) {
    return new OfflineReadFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(OfflineReadFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(OfflineReadFragment instance, RootTheme theme) {
    instance.theme = theme;
  }
}
