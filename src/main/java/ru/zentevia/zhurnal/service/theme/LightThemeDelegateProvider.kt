/*
 * Light counterpart of the dark provider. It returns a newly built light delegate for each area on
 * every call, each given the same application for looking up its colors.
 */
package ru.zentevia.zhurnal.service.theme

import android.app.Application

import ru.zentevia.zhurnal.service.theme.comments.LightCommentsTheme
import ru.zentevia.zhurnal.service.theme.navigationmenu.LightNavigationMenuTheme
import ru.zentevia.zhurnal.service.theme.root.LightRootTheme
import ru.zentevia.zhurnal.service.theme.settings.LightSettingsTheme
import ru.zentevia.zhurnal.service.theme.support.LightSupportTheme
import ru.zentevia.zhurnal.service.theme.topic.LightTopicPageTheme

class LightThemeDelegateProvider(private val app: Application): ThemeDelegateProvider {
    /**
     * Like the other methods, this creates a new object per call. Any retained reference keeps the
     * old palette after a later switch.
     */
    override fun provideCommentsTheme() = LightCommentsTheme(app)

    override fun provideTopicPageTheme() = LightTopicPageTheme(app)

    override fun provideNavigationMenuTheme() = LightNavigationMenuTheme(app)

    override fun provideRootTheme() = LightRootTheme(app)

    override fun provideSettingsTheme() = LightSettingsTheme(app)

    override fun provideSupportTheme() = LightSupportTheme(app)
}
