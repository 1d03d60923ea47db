/*
 * Gives Dagger a SettingsTheme. get() pulls the current AppTheme from appThemeProvider and passes
 * it to AppThemeModule.providesSettingsTheme. A null result is refused by
 * checkNotNullFromProvides, which throws.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme;

public final class AppThemeModule_ProvidesSettingsThemeFactory implements Factory<SettingsTheme> {
  private final AppThemeModule module;

  private final Provider<AppTheme> appThemeProvider;

  public AppThemeModule_ProvidesSettingsThemeFactory(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    this.module = module;
    this.appThemeProvider = appThemeProvider;
  }

  @Override
  public SettingsTheme get() {
    // Both the provider lookup and the module call repeat on every get(), because this factory
    // stores no result.
    return providesSettingsTheme(module, appThemeProvider.get());
  }

  public static AppThemeModule_ProvidesSettingsThemeFactory create(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    return new AppThemeModule_ProvidesSettingsThemeFactory(module, appThemeProvider);
  }

  public static SettingsTheme providesSettingsTheme(AppThemeModule instance, AppTheme appTheme) {
    return Preconditions.checkNotNullFromProvides(instance.providesSettingsTheme(appTheme));
  }
}
