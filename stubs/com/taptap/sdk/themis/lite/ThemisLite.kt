/*
 * Stand-in for the Themis device-data SDK (ThemisLite), outside code that can't be had here and is
 * not rebuilt: InitThemis answers with TapThemisData JSON whose data it makes from the ADID and GID
 * it is given.
 */
package com.taptap.sdk.themis.lite

import org.json.JSONObject

object ThemisLite {
    fun InitThemis(
        host: String,
        callback: ThemisLiteCallback,
        timeoutMillis: Long,
        adid: String,
        gid: String,
        isCN: Boolean,
        isCOM: Boolean,
    ) {
        val data = JSONObject().put("adid", adid).put("gid", gid).toString()
        callback.getThemisOneIDData(JSONObject().put("data", data).toString())
    }
}
