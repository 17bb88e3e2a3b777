/*
 * Stand-in for the TapTap kit's backoff (TapHttpBackoff), outside code that can't be had here:
 * Exponential waits one second, then doubles the wait with each retry.
 */
package com.taptap.sdk.kit.internal.http.hanlder

interface TapHttpBackoff {
    fun delayMillis(attempt: Int): Long

    class Exponential(private val firstMillis: Long = 1000) : TapHttpBackoff {
        override fun delayMillis(attempt: Int): Long = firstMillis shl (attempt - 1)
    }
}
