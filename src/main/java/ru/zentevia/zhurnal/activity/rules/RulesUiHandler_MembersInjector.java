/*
 * Dagger members injector that fills the theme field of RulesUiHandler from a Provider<RootTheme>.
 * injectMembers asks the provider for a RootTheme on every call. The static injectTheme writes the
 * field directly, so that field has to stay visible to this package.
 */
package ru.zentevia.zhurnal.activity.rules;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class RulesUiHandler_MembersInjector implements MembersInjector<RulesUiHandler> {
  private final Provider<RootTheme> themeProvider;

  public RulesUiHandler_MembersInjector(
      Provider<RootTheme> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public static MembersInjector<RulesUiHandler> create(
      Provider<RootTheme> themeProvider) {
    return new RulesUiHandler_MembersInjector(themeProvider);
  }

  @Override
  public void injectMembers(RulesUiHandler instance) {
    injectTheme(instance, themeProvider.get());
  }

  public static void injectTheme(RulesUiHandler instance, RootTheme theme) {
    instance.theme = theme;
  }
}
