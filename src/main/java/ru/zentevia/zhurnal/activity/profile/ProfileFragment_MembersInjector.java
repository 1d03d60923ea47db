/*
 * Dagger members injector for ProfileFragment: it holds a RootTheme provider and, in
 * injectMembers, takes one instance from it and assigns it to the fragment's theme field.
 */
package ru.zentevia.zhurnal.activity.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<RootTheme> themeProvider;

  public ProfileFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<RootTheme> themeProvider) {
    return new ProfileFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  /**
   * Writes the field directly, so theme has to stay accessible from this package.
   */
  public static void injectTheme(ProfileFragment instance, RootTheme theme) {
    instance.theme = theme;
  }
}
