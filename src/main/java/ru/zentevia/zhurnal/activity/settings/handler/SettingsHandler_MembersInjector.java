/*
 * Dagger members injector that fills SettingsHandler's settingsTheme field from a provider.
 * injectMembers gets a value and hands it to the static injectSettingsTheme, which writes the
 * field directly, so the field must not be private.
 */
package ru.zentevia.zhurnal.activity.settings.handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme;

public final class SettingsHandler_MembersInjector implements MembersInjector<SettingsHandler> {
  private final Provider<SettingsTheme> settingsThemeProvider;

  public SettingsHandler_MembersInjector(Provider<SettingsTheme> settingsThemeProvider) {
    this.settingsThemeProvider = settingsThemeProvider;
  }

  public static MembersInjector<SettingsHandler> create(
      Provider<SettingsTheme> settingsThemeProvider) {
    return new SettingsHandler_MembersInjector(settingsThemeProvider);
  }

  @Override
  public void injectMembers(SettingsHandler instance) {
    // get() is called on every injection, so whether handlers share one SettingsTheme depends on
    // how the provider is scoped.
    injectSettingsTheme(instance, settingsThemeProvider.get());
  }

  public static void injectSettingsTheme(SettingsHandler instance, SettingsTheme settingsTheme) {
    instance.settingsTheme = settingsTheme;
  }
}
