/*
 * Support screen palette contract: four color ints and two layout resource ids.
 */
package ru.zentevia.zhurnal.service.theme.support

interface SupportThemeDelegate {
    var backgroundColor: Int
    var titleFontColor: Int
    var hintFontColor: Int
    var categoryBackgroundColor: Int
    var dropResource: Int
    var dropItem: Int
}
