/*
 * Sets TopicBodyHandler's theme field from a Provider: injectMembers takes one value from the
 * provider on each call and passes it to injectTheme, which writes the field directly. create is a
 * static factory wrapping the provider.
 */
package ru.zentevia.zhurnal.activity.topic.page.body;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;

public final class TopicBodyHandler_MembersInjector implements MembersInjector<TopicBodyHandler> {
  private final Provider<TopicPageTheme> themeProvider;

  public TopicBodyHandler_MembersInjector(Provider<TopicPageTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<TopicBodyHandler> create(Provider<TopicPageTheme> themeProvider) {
    return new TopicBodyHandler_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(TopicBodyHandler instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(TopicBodyHandler instance, TopicPageTheme theme) {
    instance.theme = theme;
  }
}
