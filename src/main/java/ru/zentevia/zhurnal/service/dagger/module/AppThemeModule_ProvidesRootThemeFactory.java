/*
 * Turns an AppTheme into a RootTheme for injection. get() asks appThemeProvider for the AppTheme
 * and gives it to AppThemeModule.providesRootTheme. Preconditions.checkNotNullFromProvides then
 * throws if the module handed back null.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class AppThemeModule_ProvidesRootThemeFactory implements Factory<RootTheme> {
  private final AppThemeModule module;

  private final Provider<AppTheme> appThemeProvider;

  public AppThemeModule_ProvidesRootThemeFactory(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    this.module = module;
    this.appThemeProvider = appThemeProvider;
  }

  @Override
  public RootTheme get() {
    // This runs on every request with no caching, so a fresh module call happens each time.
    return providesRootTheme(module, appThemeProvider.get());
  }

  public static AppThemeModule_ProvidesRootThemeFactory create(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    return new AppThemeModule_ProvidesRootThemeFactory(module, appThemeProvider);
  }

  public static RootTheme providesRootTheme(AppThemeModule instance, AppTheme appTheme) {
    return Preconditions.checkNotNullFromProvides(instance.providesRootTheme(appTheme));
  }
}
