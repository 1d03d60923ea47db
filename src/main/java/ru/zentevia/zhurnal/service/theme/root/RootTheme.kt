/*
 * Holds the active root theme delegate; it must be assigned before its first read.
 */
package ru.zentevia.zhurnal.service.theme.root

class RootTheme {
    lateinit var delegate: RootThemeDelegate
}
