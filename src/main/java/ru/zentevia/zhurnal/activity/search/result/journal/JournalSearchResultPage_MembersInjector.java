/*
 * Dagger member injector that sets the theme field of a journal search result page. injectMembers
 * takes a value from the provider on each call and passes it to the static injectTheme, which
 * writes the field directly.
 */
package ru.zentevia.zhurnal.activity.search.result.journal;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class JournalSearchResultPage_MembersInjector implements MembersInjector<JournalSearchResultPage> {
  private final Provider<RootTheme> themeProvider;

  public JournalSearchResultPage_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<JournalSearchResultPage> create(
      Provider<RootTheme> themeProvider) {
    return new JournalSearchResultPage_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(JournalSearchResultPage instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(JournalSearchResultPage instance, RootTheme theme) {
    instance.theme = theme;
  }
}
