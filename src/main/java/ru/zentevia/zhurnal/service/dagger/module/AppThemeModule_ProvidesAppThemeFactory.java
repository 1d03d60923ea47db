/*
 * Supplies AppTheme to Dagger by calling providesAppTheme on the held AppThemeModule. A null
 * return is rejected by Preconditions.checkNotNullFromProvides, which throws instead of handing
 * null to injection sites.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zentevia.zhurnal.service.theme.AppTheme;

public final class AppThemeModule_ProvidesAppThemeFactory implements Factory<AppTheme> {
  private final AppThemeModule module;

  public AppThemeModule_ProvidesAppThemeFactory(AppThemeModule module) {
    this.module = module;
  }

  @Override
  public AppTheme get() {
    // Nothing is cached here, so every get() asks the module again.
    return providesAppTheme(module);
  }

  public static AppThemeModule_ProvidesAppThemeFactory create(AppThemeModule module) {
    return new AppThemeModule_ProvidesAppThemeFactory(module);
  }

  public static AppTheme providesAppTheme(AppThemeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAppTheme());
  }
}
