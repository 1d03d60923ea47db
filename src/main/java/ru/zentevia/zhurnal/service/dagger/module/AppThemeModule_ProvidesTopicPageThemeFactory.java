/*
 * Creates the TopicPageTheme binding from the shared AppTheme dependency. get() fetches AppTheme
 * from appThemeProvider and feeds it to AppThemeModule.providesTopicPageTheme.
 * checkNotNullFromProvides throws if that method returns null.
 */
package ru.zentevia.zhurnal.service.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;

public final class AppThemeModule_ProvidesTopicPageThemeFactory implements Factory<TopicPageTheme> {
  private final AppThemeModule module;

  private final Provider<AppTheme> appThemeProvider;

  public AppThemeModule_ProvidesTopicPageThemeFactory(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    this.module = module;
    this.appThemeProvider = appThemeProvider;
  }

  @Override
  public TopicPageTheme get() {
    // No value is kept between calls. The provider and the module are consulted each time.
    return providesTopicPageTheme(module, appThemeProvider.get());
  }

  public static AppThemeModule_ProvidesTopicPageThemeFactory create(AppThemeModule module,
      Provider<AppTheme> appThemeProvider) {
    return new AppThemeModule_ProvidesTopicPageThemeFactory(module, appThemeProvider);
  }

  public static TopicPageTheme providesTopicPageTheme(AppThemeModule instance, AppTheme appTheme) {
    return Preconditions.checkNotNullFromProvides(instance.providesTopicPageTheme(appTheme));
  }
}
