/*
 * Injects a RootTheme into a RootFragment's rootTheme field through Dagger's MembersInjector.
 * injectMembers takes a value from the provider on each call and passes it to the static
 * injectRootTheme, which can also be called directly with an instance that is already built.
 */
package ru.zentevia.zhurnal.activity.root;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class RootFragment_MembersInjector implements MembersInjector<RootFragment> {
  private final Provider<RootTheme> rootThemeProvider;

  public RootFragment_MembersInjector(Provider<RootTheme> rootThemeProvider) {
    this.rootThemeProvider = rootThemeProvider;
  }

  public static MembersInjector<RootFragment> create(Provider<RootTheme> rootThemeProvider) {
    return new RootFragment_MembersInjector(rootThemeProvider);
  }

  @Override
  public void injectMembers(RootFragment instance) {
    injectRootTheme(instance, rootThemeProvider.get());
  }

  public static void injectRootTheme(RootFragment instance, RootTheme rootTheme) {
    instance.rootTheme = rootTheme;
  }
}
