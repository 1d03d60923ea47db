/*
 * Gives a TopicViewerFragment its TopicPageTheme: injectMembers fetches one theme from the
 * provider on each call and writes it straight into the fragment's field through the static
 * helper. That helper can also be called on its own with a theme already in hand.
 */
package ru.zentevia.zhurnal.activity.topic.viewer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;

public final class TopicViewerFragment_MembersInjector implements MembersInjector<TopicViewerFragment> {
  private final Provider<TopicPageTheme> topicPageThemeProvider;

  public TopicViewerFragment_MembersInjector(Provider<TopicPageTheme> topicPageThemeProvider) {
    this.topicPageThemeProvider = topicPageThemeProvider;
  }

  public static MembersInjector<TopicViewerFragment> create(
      Provider<TopicPageTheme> topicPageThemeProvider) {
    return new TopicViewerFragment_MembersInjector(topicPageThemeProvider);
  }

  @Override
  public void injectMembers(TopicViewerFragment instance) {
    injectTopicPageTheme(instance, topicPageThemeProvider.get());
  }

  public static void injectTopicPageTheme(TopicViewerFragment instance,
      TopicPageTheme topicPageTheme) {
    // A direct field write, so the field must not be private for this assignment to compile.
    instance.topicPageTheme = topicPageTheme;
  }
}
