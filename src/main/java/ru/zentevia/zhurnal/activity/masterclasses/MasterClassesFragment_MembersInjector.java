/*
 * Fills the injected rootTheme field of a MasterClassesFragment from a RootTheme provider, calling
 * the provider once per injectMembers call.
 */
package ru.zentevia.zhurnal.activity.masterclasses;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class MasterClassesFragment_MembersInjector implements MembersInjector<MasterClassesFragment> {
  private final Provider<RootTheme> rootThemeProvider;

  public MasterClassesFragment_MembersInjector(Provider<RootTheme> rootThemeProvider) {
    this.rootThemeProvider = rootThemeProvider;
  }

  public static MembersInjector<MasterClassesFragment> create(
      Provider<RootTheme> rootThemeProvider) {
    return new MasterClassesFragment_MembersInjector(rootThemeProvider);
  }

  @Override
  public void injectMembers(MasterClassesFragment instance) {
    injectRootTheme(instance, rootThemeProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class sits in the fragment's
   * package.
   */
  public static void injectRootTheme(MasterClassesFragment instance, RootTheme rootTheme) {
    instance.rootTheme = rootTheme;
  }
}
