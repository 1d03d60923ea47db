/*
 * Holds the active topic page palette; reading delegate before assignment throws.
 */
package ru.zentevia.zhurnal.service.theme.topic

class TopicPageTheme {
    lateinit var delegate: TopicPageThemeDelegate
}
