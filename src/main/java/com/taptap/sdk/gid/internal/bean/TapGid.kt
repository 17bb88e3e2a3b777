package com.taptap.sdk.gid.internal.bean

import kotlinx.serialization.Serializable

/**
 * The GID server's answer.
 */
@Serializable
internal data class TapGid(val id: String? = null)
