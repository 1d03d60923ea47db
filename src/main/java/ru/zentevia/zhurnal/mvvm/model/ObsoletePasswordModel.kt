/*
 * Immutable holder of four optional texts; destroy has nothing to release.
 */
package ru.zentevia.zhurnal.mvvm.model

class ObsoletePasswordModel(val title: String?, val subtitle: String?, val email: String?, val text: String?) : Model() {
    override fun destroy() {}
}
