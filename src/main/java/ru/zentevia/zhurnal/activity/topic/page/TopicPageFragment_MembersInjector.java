/*
 * Fills the two theme fields of a TopicPageFragment from providers. create wraps both providers in
 * one injector. On each injectMembers call it takes one value from each provider and passes it to
 * the static setters, topic theme first and comments theme second. The static setters write the
 * fields directly, so they also work with values that come from anywhere else.
 */
package ru.zentevia.zhurnal.activity.topic.page;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme;
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;

public final class TopicPageFragment_MembersInjector implements MembersInjector<TopicPageFragment> {
  private final Provider<TopicPageTheme> topicThemeProvider;

  private final Provider<CommentsTheme> commentsThemeProvider;

  public TopicPageFragment_MembersInjector(
      Provider<TopicPageTheme> topicThemeProvider,
      Provider<CommentsTheme> commentsThemeProvider) {
    this.topicThemeProvider = topicThemeProvider;
    this.commentsThemeProvider = commentsThemeProvider;
  }

  public static MembersInjector<TopicPageFragment> create(
      Provider<TopicPageTheme> topicThemeProvider,
      Provider<CommentsTheme> commentsThemeProvider) {
    return new TopicPageFragment_MembersInjector(
        topicThemeProvider, commentsThemeProvider);
  }

  @Override
  public void injectMembers(TopicPageFragment instance) {
    // get is called again on every injection, so two fragments share a theme object only if the
    // provider returns the same one.
    injectTopicTheme(instance, topicThemeProvider.get());
    injectCommentsTheme(instance, commentsThemeProvider.get());
  }

  public static void injectTopicTheme(
      TopicPageFragment instance, TopicPageTheme topicTheme) {
    instance.topicTheme = topicTheme;
  }

  public static void injectCommentsTheme(
      TopicPageFragment instance, CommentsTheme commentsTheme) {
    instance.commentsTheme = commentsTheme;
  }
}
