/*
 * Mutable holder for a request code, a result code and an optional Intent, with codes defaulting
 * to 0 and the Intent to null.
 */
package ru.zentevia.zhurnal.activity.support

import android.content.Intent

class SupportAutobusData {
    var requestCode = 0
    var resultCode = 0
    var data: Intent? = null
}
