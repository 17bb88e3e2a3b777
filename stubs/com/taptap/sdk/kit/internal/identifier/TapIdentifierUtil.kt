/*
 * Stand-in for the TapTap kit (TapIdentifierUtil), outside code that can't be had here: this machine
 * has no advertising-id provider, so the queries answer null unless a test sets oaid or gaid.
 */
package com.taptap.sdk.kit.internal.identifier

object TapIdentifierUtil {
    var oaid: String? = null
    var gaid: String? = null

    fun queryOAID(callback: (String?) -> Unit) {
        callback(oaid)
    }

    fun queryGAID(callback: (AdvertisingIdInfo?) -> Unit) {
        callback(gaid?.let { AdvertisingIdInfo(it) })
    }
}

class AdvertisingIdInfo(val androidAdvertiserIdValue: String?)
