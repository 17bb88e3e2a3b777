/*
 * Stand-in for the TapTap kit (TapJson), outside code that can't be had here: the kit's Json, which
 * ignores keys that a class does not have.
 */
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json = Json { ignoreUnknownKeys = true }
}
