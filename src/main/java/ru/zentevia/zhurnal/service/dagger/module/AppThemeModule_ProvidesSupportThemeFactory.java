/*
 * Supplies SupportTheme by chaining two steps. get() resolves AppTheme from the injected provider,
 * then calls AppThemeModule.providesSupportTheme with it. The returned value must be non-null, or
 * checkNotNullFromProvides throws.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.support.SupportTheme;

public final class AppThemeModule_ProvidesSupportThemeFactory implements Factory<SupportTheme> {
  private final AppThemeModule module;

  private final Provider<AppTheme> appThemeProvider;

  public AppThemeModule_ProvidesSupportThemeFactory(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    this.module = module;
    this.appThemeProvider = appThemeProvider;
  }

  @Override
  public SupportTheme get() {
    // Each call repeats both steps. Reuse of one SupportTheme only happens if the caller wraps
    // this factory.
    return providesSupportTheme(module, appThemeProvider.get());
  }

  public static AppThemeModule_ProvidesSupportThemeFactory create(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    return new AppThemeModule_ProvidesSupportThemeFactory(module, appThemeProvider);
  }

  public static SupportTheme providesSupportTheme(AppThemeModule instance, AppTheme appTheme) {
    return Preconditions.checkNotNullFromProvides(instance.providesSupportTheme(appTheme));
  }
}
