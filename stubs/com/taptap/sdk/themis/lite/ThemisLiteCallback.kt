/*
 * Stand-in for the Themis device-data SDK (ThemisLiteCallback), outside code that can't be had here
 * and is not rebuilt: what InitThemis answers through.
 */
package com.taptap.sdk.themis.lite

interface ThemisLiteCallback {
    fun getThemisOneIDData(oneIDData: String?)

    fun getThemisOAID(data: String?)
}
