/*
 * Topic page palette contract: HTML style and stylesheet fragments, view colors, and drawable ids
 * for three icons.
 */
package ru.zentevia.zhurnal.service.theme.topic

interface TopicPageThemeDelegate {
    var bodyStyle: String
    var bodyCssLink: String
    var masterNameFontColor: Int
    var textFontColor: Int
    var backgroundColor: Int
    var dividerColor: Int
    var likeIconRes: Int
    var commentsIconRes: Int
    var favouriteIconRes: Int
    var actionsPanelBackgroundColor: Int
}
