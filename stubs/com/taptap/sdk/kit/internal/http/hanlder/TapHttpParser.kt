/*
 * Stand-in for the TapTap kit's response parser (TapHttpParser), outside code that can't be had here:
 * SdkDefaultParser hands the response's data element to the caller's block.
 */
package com.taptap.sdk.kit.internal.http.hanlder

import kotlinx.serialization.json.JsonElement

interface TapHttpParser<T> {
    fun parse(data: JsonElement?): T?

    class SdkDefaultParser<T>(private val block: (JsonElement?) -> T?) : TapHttpParser<T> {
        override fun parse(data: JsonElement?): T? = block(data)
    }
}
