/*
 * Dagger member injector for JournalSearchResultFragment: injectMembers takes one RootTheme from
 * the held Provider and writes it into the fragment's theme field through injectTheme. That field
 * must therefore stay non-private, and it stays unset until injection runs.
 */
package ru.zentevia.zhurnal.activity.search.result.journal;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class JournalSearchResultFragment_MembersInjector implements MembersInjector<JournalSearchResultFragment> {
  private final Provider<RootTheme> themeProvider;

  public JournalSearchResultFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<JournalSearchResultFragment> create(
      Provider<RootTheme> themeProvider) {
    return new JournalSearchResultFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(JournalSearchResultFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(JournalSearchResultFragment instance, RootTheme theme) {
    instance.theme = theme;
  }
}
