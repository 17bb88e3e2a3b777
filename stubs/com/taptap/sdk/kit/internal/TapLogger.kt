/*
 * Stand-in for the TapTap kit (TapLogger), outside code that can't be had here: it writes to the
 * Android log.
 */
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun logd(tag: String, message: Any?) {
        Log.d(tag, message.toString())
    }

    fun loge(tag: String, message: String? = null, throwable: Throwable? = null) {
        Log.e(tag, message.orEmpty(), throwable)
    }
}
