package com.taptap.sdk.gid.internal.bean

import kotlinx.serialization.Serializable

/**
 * Themis's device data, sent to the GID server as the request's metadata.
 */
@Serializable
internal data class TapThemisData(val data: String? = null)
