/*
 * Produces the NavigationMenuTheme binding. Each get() resolves an AppTheme through the provider,
 * hands it to AppThemeModule.providesNavigationMenuTheme, and passes the result through
 * checkNotNullFromProvides, which throws if the module returned null.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuTheme;

public final class AppThemeModule_ProvidesNavigationMenuThemeFactory implements Factory<NavigationMenuTheme> {
  private final AppThemeModule module;

  private final Provider<AppTheme> appThemeProvider;

  public AppThemeModule_ProvidesNavigationMenuThemeFactory(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    this.module = module;
    this.appThemeProvider = appThemeProvider;
  }

  @Override
  public NavigationMenuTheme get() {
    // The provider is queried on every call and this class keeps no instance, so sharing depends
    // only on the provider passed to create.
    return providesNavigationMenuTheme(module, appThemeProvider.get());
  }

  public static AppThemeModule_ProvidesNavigationMenuThemeFactory create(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    return new AppThemeModule_ProvidesNavigationMenuThemeFactory(module, appThemeProvider);
  }

  /**
   * This static entry point lets callers that already hold an AppTheme skip the factory object
   * while keeping the same null check.
   */
  public static NavigationMenuTheme providesNavigationMenuTheme(AppThemeModule instance,
      AppTheme appTheme) {
    return Preconditions.checkNotNullFromProvides(instance.providesNavigationMenuTheme(appTheme));
  }
}
