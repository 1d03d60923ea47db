/*
 * Fills SupportHandler's package-visible supportTheme field from a Provider. injectMembers fetches
 * a value from the provider on every call and passes it to injectSupportTheme, which assigns it
 * directly. create only wraps the provider.
 */
package ru.zentevia.zhurnal.activity.support;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.support.SupportTheme;

public final class SupportHandler_MembersInjector implements MembersInjector<SupportHandler> {
  private final Provider<SupportTheme> supportThemeProvider;

  public SupportHandler_MembersInjector(Provider<SupportTheme> supportThemeProvider) {
    this.supportThemeProvider = supportThemeProvider;
  }

  public static MembersInjector<SupportHandler> create(
      Provider<SupportTheme> supportThemeProvider) {
    return new SupportHandler_MembersInjector(supportThemeProvider);
  }

  @Override
  public void injectMembers(SupportHandler instance) {
    injectSupportTheme(instance, supportThemeProvider.get());
  }

  public static void injectSupportTheme(SupportHandler instance, SupportTheme supportTheme) {
    instance.supportTheme = supportTheme;
  }
}
