/*
 * Sets MainActivity's rootTheme field from a Provider. create builds the injector, and
 * injectMembers asks the provider for a RootTheme on each call.
 */
package ru.zentevia.zhurnal.activity.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<RootTheme> rootThemeProvider;

    public MainActivity_MembersInjector(Provider<RootTheme> rootThemeProvider) {
        this.rootThemeProvider = rootThemeProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<RootTheme> rootThemeProvider) {
        return new MainActivity_MembersInjector(rootThemeProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        injectRootTheme(instance, rootThemeProvider.get());
    }

    /**
     * Writes the field directly, so rootTheme must be reachable from this package.
     */
    public static void injectRootTheme(MainActivity instance, RootTheme rootTheme) {
        instance.rootTheme = rootTheme;
    }
}
