/*
 * Members injector that sets the rootTheme field of a PublicationsByRubricPage from a provider.
 * injectMembers asks the provider for a value on every call, and the static injectRootTheme lets
 * callers assign a theme directly. The field must be reachable from this package.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class PublicationsByRubricPage_MembersInjector implements MembersInjector<PublicationsByRubricPage> {
  private final Provider<RootTheme> rootThemeProvider;

  public PublicationsByRubricPage_MembersInjector(Provider<RootTheme> rootThemeProvider) {
    this.rootThemeProvider = rootThemeProvider;
  }

  public static MembersInjector<PublicationsByRubricPage> create(
      Provider<RootTheme> rootThemeProvider) {
    return new PublicationsByRubricPage_MembersInjector(rootThemeProvider);
  }

  @Override
  public void injectMembers(PublicationsByRubricPage instance) {
    injectRootTheme(instance, rootThemeProvider.get());
  }

  public static void injectRootTheme(
      PublicationsByRubricPage instance, RootTheme rootTheme) {
    instance.rootTheme = rootTheme;
  }
}
