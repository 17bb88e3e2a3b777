/*
 * Stand-in for the TapTap kit (TapTapKit), outside code that can't be had here: the application
 * context that TapTapSdk.init hands it, the release (not RND) servers, and the scope that the
 * modules' background work runs in.
 */
package com.taptap.sdk.kit.internal

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object TapTapKit {
    lateinit var context: Context

    val isRND: Boolean = false

    val tapApplicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
