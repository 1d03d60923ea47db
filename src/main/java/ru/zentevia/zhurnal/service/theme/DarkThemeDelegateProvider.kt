/*
 * Supplies the dark variant for every theme area. Each call builds a fresh delegate around the
 * application, so every switch to dark gets newly constructed color values.
 */
package ru.zentevia.zhurnal.service.theme

import android.app.Application

import ru.zentevia.zhurnal.service.theme.comments.DarkCommentsTheme
import ru.zentevia.zhurnal.service.theme.navigationmenu.DarkNavigationMenuTheme
import ru.zentevia.zhurnal.service.theme.root.DarkRootTheme
import ru.zentevia.zhurnal.service.theme.settings.DarkSettingsTheme
import ru.zentevia.zhurnal.service.theme.support.DarkSupportTheme
import ru.zentevia.zhurnal.service.theme.topic.DarkTopicPageTheme

class DarkThemeDelegateProvider(private val app: Application): ThemeDelegateProvider {
    /**
     * No caching: repeated calls return distinct instances, and AppTheme.switch calls each method
     * once per switch.
     */
    override fun provideCommentsTheme() = DarkCommentsTheme(app)

    override fun provideTopicPageTheme() = DarkTopicPageTheme(app)

    override fun provideNavigationMenuTheme() = DarkNavigationMenuTheme(app)

    override fun provideRootTheme() = DarkRootTheme(app)

    override fun provideSettingsTheme() = DarkSettingsTheme(app)

    override fun provideSupportTheme() = DarkSupportTheme(app)
}
