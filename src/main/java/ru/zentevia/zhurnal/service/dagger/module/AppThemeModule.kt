/*
 * Dagger module that builds one AppTheme per component. It picks dark or light delegates from the
 * night-mode setting read at creation time, and exposes each sub-theme as its own singleton
 * binding.
 */
package ru.zentevia.zhurnal.service.dagger.module

import android.app.Application

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.DarkThemeDelegateProvider
import ru.zentevia.zhurnal.service.theme.LightThemeDelegateProvider

@Module
class AppThemeModule(private val app: Application) {
    @Provides
    @Singleton
    fun providesAppTheme() =
        AppTheme(
            when(Settings.isNightModeEnabled()) {
                // Only a true result selects the dark provider; anything else falls to light.
                // Because of @Singleton this runs once, so a later setting change does not rebuild
                // the theme here.
                true -> DarkThemeDelegateProvider(app)
                else -> LightThemeDelegateProvider(app)
            }
            , app)

    /**
     * Each binding hands out the wrapper held by AppTheme, not its delegate. Consumers therefore
     * see later delegate swaps, as long as AppTheme's wrapper field itself is not replaced.
     */
    @Provides
    @Singleton
    fun providesSettingsTheme(appTheme: AppTheme) = appTheme.settingsTheme

    @Provides
    @Singleton
    fun providesSupportTheme(appTheme: AppTheme) = appTheme.supportTheme

    @Provides
    @Singleton
    fun providesRootTheme(appTheme: AppTheme) = appTheme.rootTheme

    @Provides
    @Singleton
    fun providesNavigationMenuTheme(appTheme: AppTheme) = appTheme.navigationMenuTheme

    @Provides
    @Singleton
    fun providesTopicPageTheme(appTheme: AppTheme) = appTheme.topicPageTheme

    @Provides
    @Singleton
    fun providesCommentsTheme(appTheme: AppTheme) = appTheme.commentsTheme
}
