/*
 * Fills a CommentsAdapter's commentsTheme field from a Provider through Dagger's MembersInjector.
 * create builds an injector that holds the provider. Each injectMembers call asks the provider for
 * a CommentsTheme and passes it to injectCommentsTheme, which writes it straight into the
 * adapter's field.
 */
package ru.zentevia.zhurnal.activity.comments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme;

public final class CommentsAdapter_MembersInjector implements MembersInjector<CommentsAdapter> {
  private final Provider<CommentsTheme> commentsThemeProvider;

  public CommentsAdapter_MembersInjector(Provider<CommentsTheme> commentsThemeProvider) {
    this.commentsThemeProvider = commentsThemeProvider;
  }

  public static MembersInjector<CommentsAdapter> create(
      Provider<CommentsTheme> commentsThemeProvider) {
    return new CommentsAdapter_MembersInjector(commentsThemeProvider);
  }

  @Override
  public void injectMembers(CommentsAdapter instance) {
    injectCommentsTheme(instance, commentsThemeProvider.get());
  }

  public static void injectCommentsTheme(CommentsAdapter instance,
      CommentsTheme commentsTheme) {
    instance.commentsTheme = commentsTheme;
  }
}
