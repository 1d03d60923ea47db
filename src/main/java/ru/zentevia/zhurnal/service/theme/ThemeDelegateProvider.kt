/*
 * Contract that AppTheme.switch depends on. It has one factory method per theme area, each
 * returning that area's delegate interface, so one provider decides the look of every wrapper at
 * once.
 */
package ru.zentevia.zhurnal.service.theme

import ru.zentevia.zhurnal.service.theme.comments.CommentsThemeDelegate
import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuThemeDelegate
import ru.zentevia.zhurnal.service.theme.root.RootThemeDelegate
import ru.zentevia.zhurnal.service.theme.settings.SettingThemeDelegate
import ru.zentevia.zhurnal.service.theme.support.SupportThemeDelegate
import ru.zentevia.zhurnal.service.theme.topic.TopicPageThemeDelegate

/**
 * Adding an area means a method here, an override in both providers and an assignment in
 * AppTheme.switch.
 */
interface ThemeDelegateProvider {
    fun provideSupportTheme(): SupportThemeDelegate
    fun provideRootTheme(): RootThemeDelegate
    fun provideSettingsTheme(): SettingThemeDelegate
    fun provideNavigationMenuTheme(): NavigationMenuThemeDelegate
    fun provideTopicPageTheme(): TopicPageThemeDelegate
    fun provideCommentsTheme(): CommentsThemeDelegate
}
