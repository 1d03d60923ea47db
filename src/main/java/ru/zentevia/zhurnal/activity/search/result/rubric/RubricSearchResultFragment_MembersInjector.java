/*
 * Dagger member injector for the rubric search result fragment. injectMembers asks the provider
 * for a RootTheme on each call and writes it into the fragment's theme field through injectTheme.
 */
package ru.zentevia.zhurnal.activity.search.result.rubric;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class RubricSearchResultFragment_MembersInjector implements MembersInjector<RubricSearchResultFragment> {
  private final Provider<RootTheme> themeProvider;

  public RubricSearchResultFragment_MembersInjector(Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<RubricSearchResultFragment> create(
      Provider<RootTheme> themeProvider) {
    return new RubricSearchResultFragment_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(RubricSearchResultFragment instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(RubricSearchResultFragment instance, RootTheme theme) {
    // Direct assignment, so the fragment's theme field must not be private.
    instance.theme = theme;
  }
}
