package ru.zentevia.zhurnal;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;

/**
 * Sets App.appTheme from the provider.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AppTheme> appThemeProvider;

  public App_MembersInjector(Provider<AppTheme> appThemeProvider) {
    this.appThemeProvider = appThemeProvider;
  }

  public static MembersInjector<App> create(Provider<AppTheme> appThemeProvider) {
    return new App_MembersInjector(appThemeProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectAppTheme(instance, appThemeProvider.get());
  }

  public static void injectAppTheme(App instance, AppTheme appTheme) {
    // Writes the field directly; a lateinit property exposes its backing field.
    instance.appTheme = appTheme;
  }
}
