/*
 * Stand-in for the TapTap kit's HTTP client (TapHttp), outside code that can't be had here: a JSON
 * POST to https://<domain>/<path> whose response's "data" element is handed on. The system property
 * tapsdk.http.base, where set, replaces scheme and host, so that runs and tests point requests at
 * this machine.
 */
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoff
import com.taptap.sdk.kit.internal.json.TapJson

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

import org.json.JSONObject

class TapHttp private constructor(internal val userAgent: String, internal val domain: String) {

    class Builder(private val module: String, private val version: String) {
        private var domain = ""

        fun domain(domain: String) = apply { this.domain = domain }

        fun build() = TapHttp("$module/$version", domain)
    }

    fun postJson(path: String) = TapHttpRequest(this, path)

    companion object {
        const val BASE_URL_PROPERTY = "tapsdk.http.base"

        fun newBuilder(module: String, version: String) = Builder(module, version)
    }
}

class TapHttpRequest internal constructor(private val http: TapHttp, private val path: String) {
    private var body = JSONObject()

    var backoffHandler: TapHttpBackoff = TapHttpBackoff.Exponential()
        private set

    fun addBody(body: JSONObject) = apply { this.body = body }

    fun retryBackoff(backoff: TapHttpBackoff) = apply { backoffHandler = backoff }

    /**
     * Sends the request and answers the response's "data" element. A status other than 2xx
     * throws IllegalStateException; a request that does not reach the server, IOException.
     */
    fun execute(): JsonElement? {
        val base = System.getProperty(TapHttp.BASE_URL_PROPERTY) ?: "https://${http.domain}"
        val connection = URL("$base/$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("User-Agent", http.userAgent)
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            check(code in 200..299) { "HTTP $code" }
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            return TapJson.json.parseToJsonElement(text).jsonObject["data"]
        } finally {
            connection.disconnect()
        }
    }
}
