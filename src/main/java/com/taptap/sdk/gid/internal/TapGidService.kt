/*
 * Holds the process-wide list of listeners told of GID changes, and the callback shape they
 * implement.
 */
package com.taptap.sdk.gid.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * CopyOnWriteArrayList lets callbacks be added or removed while another thread walks the list, and
 * each walk sees a fixed snapshot.
 */
internal object TapGidService {
    /**
     * The callbacks that hear each change of the device's GID, with where it came from:
     * TapTapGidInner.CALLBACK_CODE_CACHE or CALLBACK_CODE_NETWORK.
     */
    val gidCallbacks = CopyOnWriteArrayList<TapGidCallback>()
}

/**
 * A fun interface, so a Kotlin lambda taking a code and a nullable gid can be added to
 * gidCallbacks.
 */
internal fun interface TapGidCallback {
    fun onResult(code: Int, gid: String?)
}
