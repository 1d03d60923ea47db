/*
 * Holds one long-lived wrapper per screen area and fills each wrapper's delegate from a
 * ThemeDelegateProvider. The constructor runs switch once, so every delegate is set before outside
 * code can read it. Calling switch again with another provider swaps all six delegates in place,
 * keeping the same wrapper objects.
 */
package ru.zentevia.zhurnal.service.theme

import android.app.Application

import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme
import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuTheme
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme
import ru.zentevia.zhurnal.service.theme.support.SupportTheme
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme

class AppTheme(themeDelegateProvider: ThemeDelegateProvider, private val app: Application) {

    companion object {
        /**
         * Built from Class.toString, giving "class
         * ru.zentevia.zhurnal.service.theme.AppTheme.APP_THEME_CHANGED".
         */
        val APP_THEME_CHANGED = AppTheme::class.java.toString() + ".APP_THEME_CHANGED"
    }
    var supportTheme = SupportTheme()
    var rootTheme = RootTheme()
    var settingsTheme = SettingsTheme()
    var navigationMenuTheme = NavigationMenuTheme()
    var topicPageTheme = TopicPageTheme()
    var commentsTheme = CommentsTheme()
    /**
     * Must stay below the property initializers: Kotlin runs initializers and init blocks in
     * textual order, so earlier placement would make switch touch wrappers not yet created.
     */
    init { switch(themeDelegateProvider) }

    /**
     * Sends no notification itself; holders of a wrapper get new colors only when they next read
     * its delegate.
     */
    fun switch(delegateProvider: ThemeDelegateProvider) {
        settingsTheme.delegate = delegateProvider.provideSettingsTheme()
        supportTheme.delegate = delegateProvider.provideSupportTheme()
        rootTheme.delegate = delegateProvider.provideRootTheme()
        navigationMenuTheme.delegate = delegateProvider.provideNavigationMenuTheme()
        topicPageTheme.delegate = delegateProvider.provideTopicPageTheme()
        commentsTheme.delegate = delegateProvider.provideCommentsTheme()
    }
}
