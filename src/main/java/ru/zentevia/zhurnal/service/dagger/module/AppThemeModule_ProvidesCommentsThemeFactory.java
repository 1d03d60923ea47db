/*
 * Builds a CommentsTheme for Dagger from an AppTheme. get() first pulls the AppTheme from the
 * injected provider, then passes it to AppThemeModule.providesCommentsTheme. A null result makes
 * checkNotNullFromProvides throw rather than return.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme;

public final class AppThemeModule_ProvidesCommentsThemeFactory implements Factory<CommentsTheme> {
  private final AppThemeModule module;

  private final Provider<AppTheme> appThemeProvider;

  public AppThemeModule_ProvidesCommentsThemeFactory(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    this.module = module;
    this.appThemeProvider = appThemeProvider;
  }

  @Override
  public CommentsTheme get() {
    // The AppTheme is fetched anew on each call, so whether comment themes share one AppTheme
    // depends on the provider given to create.
    return providesCommentsTheme(module, appThemeProvider.get());
  }

  public static AppThemeModule_ProvidesCommentsThemeFactory create(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    return new AppThemeModule_ProvidesCommentsThemeFactory(module, appThemeProvider);
  }

  public static CommentsTheme providesCommentsTheme(AppThemeModule instance, AppTheme appTheme) {
    return Preconditions.checkNotNullFromProvides(instance.providesCommentsTheme(appTheme));
  }
}
