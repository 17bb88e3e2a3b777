/*
 * Stand-in for the TapTap kit's retry policy (TapHttpRetry), outside code that can't be had here:
 * SdkDefault retries a request that did not reach the server, at most three times, waiting as the
 * backoff says; an answer from the server is not retried.
 */
package com.taptap.sdk.kit.internal.http.hanlder

import java.io.IOException

interface TapHttpRetry {
    /** The wait before attempt number attempt + 1, or null to give up. */
    fun retryDelay(attempt: Int, error: Throwable): Long?

    class SdkDefault(private val backoff: TapHttpBackoff) : TapHttpRetry {
        override fun retryDelay(attempt: Int, error: Throwable): Long? =
            if (error is IOException && attempt <= 3) backoff.delayMillis(attempt) else null
    }
}
