/*
 * Stand-in for the TapTap kit's HTTP call (TapHttpCall), outside code that can't be had here: it
 * waits, sends the request, parses its data and retries as the policy says, answering a Result.
 */
package com.taptap.sdk.kit.internal.http.call

import com.taptap.sdk.kit.internal.http.TapHttpRequest
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TapHttpCall<T>(
    private val request: TapHttpRequest,
    private val parser: TapHttpParser<T>,
    private val retryPolicy: TapHttpRetry,
) {
    suspend fun enqueueResult(delayMillis: Long): Result<T> = withContext(Dispatchers.IO) {
        delay(delayMillis)
        var attempt = 0
        var result: Result<T>
        do {
            result = runCatching { parser.parse(request.execute()) ?: error("no data in the response") }
            val wait = result.exceptionOrNull()?.let { retryPolicy.retryDelay(++attempt, it) }
            if (wait != null) delay(wait)
        } while (wait != null)
        result
    }
}
