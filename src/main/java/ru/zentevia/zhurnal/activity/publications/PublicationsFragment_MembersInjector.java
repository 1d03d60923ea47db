/*
 * Sets the theme field of PublicationsFragment from a Provider of RootTheme when its members are
 * injected.
 */
package ru.zentevia.zhurnal.activity.publications;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class PublicationsFragment_MembersInjector implements MembersInjector<PublicationsFragment> {
  private final Provider<RootTheme> themeProvider;

  public PublicationsFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<PublicationsFragment> create(Provider<RootTheme> themeProvider) {
    return new PublicationsFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(PublicationsFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  /**
   * Writes the package-private field directly, so theme cannot be made private.
   */
  public static void injectTheme(PublicationsFragment instance, RootTheme theme) {
    instance.theme = theme;
  }
}
