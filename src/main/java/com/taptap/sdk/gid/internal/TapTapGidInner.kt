/*
 * Resolves a device GID at startup and keeps it in currentGid. initialize runs once: it stores the
 * options and loads a cached GID, moving a legacy cache entry into the region slot if needed. It
 * then asks for an advertising ID suited to the region, passes it to ThemisLite, and posts the
 * Themis data to the GID query endpoint. regionType, currentGid and startTime are shared across
 * these steps. Registered TapGidService callbacks are told of each cached or network GID, with a
 * code saying which.
 */
package com.taptap.sdk.gid.internal

import android.annotation.SuppressLint
import android.content.Context

import com.taptap.sdk.gid.internal.bean.TapGid
import com.taptap.sdk.gid.internal.bean.TapThemisData
import com.taptap.sdk.gid.internal.util.TapOpenlogHelper
import com.taptap.sdk.kit.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpBackoff
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser.SdkDefaultParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry.SdkDefault
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.themis.lite.ThemisLite
import com.taptap.sdk.themis.lite.ThemisLiteCallback

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch
import kotlinx.serialization.serializer

import org.json.JSONObject

@SuppressLint("StaticFieldLeak", "TooGenericExceptionCaught")
internal object TapTapGidInner {

    /**
     * Relative path, posted to the host picked by queryHost in startQueryGid.
     */
    private const val URL_QUERY = "device/v1/query"
    private const val GID_QUERY_HOST_CN = "gid.tapapis.cn"
    private const val GID_QUERY_HOST_CN_RND = "gid.api.xdrnd.cn"
    private const val GID_QUERY_HOST_COM_RND = "gid.api.xdrnd.com"
    private const val GID_QUERY_HOST_COM = "gid.tapapis.com"
    private const val THEMIS_HOST_CN = "gid-data.tapapis.cn"
    private const val THEMIS_HOST_COM = "gid-data.tapapis.com"
    /**
     * Passed as the timeout argument to ThemisLite.InitThemis.
     */
    private const val THEMIS_INIT_TIME_OUT = 5000L
    /**
     * Passed to enqueueResult, so the GID request is held back by this amount before it is sent.
     */
    private const val REQUEST_DELAY = 600L

    // Callback data comes from cache
    internal const val CALLBACK_CODE_CACHE = 1

    // Callback data comes from the current request network
    internal const val CALLBACK_CODE_NETWORK = 2

    internal const val CALLBACK_CODE_CURRENT = 3

    /**
     * Guards initialize so its body runs at most once, even if several threads call it at the same
     * time.
     */
    private val initialized = AtomicBoolean(false)

    private var clientId: String = ""
    private var clientToken: String = ""
    /**
     * Reading this before initialize assigns it throws UninitializedPropertyAccessException;
     * initGidCache reads it only after the assignment.
     */
    private lateinit var context: Context

    // 0 selects the CN hosts, 1 the COM hosts
    private var regionType = 0

    /**
     * Volatile because it is written from GAID/OAID callbacks and coroutines and may be read on
     * other threads.
     */
    @Volatile
    internal var currentGid: String? = null

    /**
     * The domain is read once, on first use, so the client keeps whatever queryHost returned then.
     * That first use happens in startQueryGid, which is reached only after initialize has set
     * regionType.
     */
    private val tapHttp by lazy {
        TapHttp.newBuilder("TapSDKCore", "4.3.10")
            .domain(queryHost)
            .build()
    }

    /**
     * Example: isRND true and regionType 1 gives the COM RND host, and any regionType other than 1
     * falls back to the CN host of the same group.
     */
    private val queryHost: String
        get() = when {
            TapTapKit.isRND -> {
                when (regionType) {
                    1 -> GID_QUERY_HOST_COM_RND
                    else -> GID_QUERY_HOST_CN_RND
                }
            }
            else -> {
                when (regionType) {
                    1 -> GID_QUERY_HOST_COM
                    else -> GID_QUERY_HOST_CN
                }
            }
        }

    /**
     * Unlike queryHost, this has no RND variant; only regionType picks the host.
     */
    private val themisHost: String
        get() = when (regionType) {
            1 -> THEMIS_HOST_COM
            else -> THEMIS_HOST_CN
        }

    /**
     * Reset in initialize and used only to log elapsed milliseconds.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * The region-specific cache is tried first. If it is empty, a legacy entry is copied into the
     * region slot and then cleared, so the move happens only once. If neither exists, currentGid
     * is left as it was and no callback fires.
     */
    private fun initGidCache() {
        val cacheGid = TapGidStorage.getGidFromSp(regionType)
        if (cacheGid.isNullOrEmpty()) {
            val deprecatedCache = TapGidStorage.getDeprecatedSpGid(context)
            if (!deprecatedCache.isNullOrEmpty()) {
                TapGidStorage.clearDeprecatedSpGid(context)
                TapGidStorage.saveGidToSp(regionType, deprecatedCache)
                TapLogger.logd("TapTapGid", "find deprecatedCache: $deprecatedCache")
                TapOpenlogHelper.reportTechnicalLog(
                    "find_deprecated_cache",
                    mapOf("deprecated_cache" to deprecatedCache)
                )
                currentGid = deprecatedCache
                notifyUpdateCallbacks(CALLBACK_CODE_CACHE, deprecatedCache)
            }
        } else {
            TapLogger.logd("TapTapGid", "find cache: $cacheGid")
            TapOpenlogHelper.reportTechnicalLog("find_cache", mapOf("cache" to cacheGid))
            currentGid = cacheGid
            notifyUpdateCallbacks(CALLBACK_CODE_CACHE, cacheGid)
        }
        // Logs cacheGid, not currentGid, so after a legacy move this entry shows the empty region
        // value.
        TapOpenlogHelper.reportTechnicalLog("init_gid_cache", mapOf("currentGid" to cacheGid))

        TapLogger.logd(
            "TapTapGid",
            "initGidCache currentGid: $currentGid, cost: ${System.currentTimeMillis() - startTime}ms"
        )
    }

    /**
     * Check if the string contains only zeros and dashes
     */
    private fun isStringMadeOfZeroAndDash(s: String?): Boolean {
        return try {
            // The pattern also matches the empty string: "" and "0000-00" give true, "00a0" gives
            // false, and null gives false.
            s?.matches("^[0\\-]*$".toRegex()) ?: false
        } catch (e: Exception) {
            TapLogger.logd("TapTapGid", e)
            false
        }
    }

    // Let registered callbacks receive changes in GID
    private fun notifyUpdateCallbacks(callbackCode: Int, gid: String?) {
        TapLogger.logd("TapTapGid", "notifyUpdateCallbacks gid = $gid")
        // Callbacks run synchronously on the calling thread, which may be an identifier callback
        // or the request coroutine.
        TapGidService.gidCallbacks.forEach {
            it.onResult(callbackCode, gid)
        }
    }

    private fun startQueryADID() {
        TapLogger.logd("TapTapGid", "startQueryADID")
        // A local copy, so the branch and the error message use the same value.
        val regionType = regionType
        when (regionType) {
            1 -> {
                // In region 1 the Google advertising ID is used. Empty or all-zero values are
                // dropped, so "0000-0000" becomes null and "ab12" becomes "G:ab12". A null value
                // is still forwarded, so the Themis query goes ahead without an ad ID.
                TapIdentifierUtil.queryGAID { gaid ->
                    val adid = gaid?.androidAdvertiserIdValue
                    val gaidValue = adid.takeIf { !it.isNullOrEmpty() && !isStringMadeOfZeroAndDash(it) }
                        ?.let { "G:$it" }

                    TapLogger.logd(
                        "TapTapGid",
                        "queryGAID: $gaid, cost: ${System.currentTimeMillis() - startTime}ms"
                    )
                    TapOpenlogHelper.reportTechnicalLog(
                        "query_gaid",
                        mapOf("gaid" to gaidValue)
                    )
                    startQueryThemisData(gaidValue)
                }
            }
            0 -> {
                // In region 0 the OAID is used, with the same filtering and an "O:" prefix.
                TapIdentifierUtil.queryOAID { oAID ->
                    val oaidValue = oAID.takeIf { !it.isNullOrEmpty() && !isStringMadeOfZeroAndDash(it) }
                        ?.let { "O:$it" }
                    TapLogger.logd(
                        "TapTapGid",
                        "queryOAID: $oaidValue, cost: ${System.currentTimeMillis() - startTime}ms"
                    )
                    TapOpenlogHelper.reportTechnicalLog("query_oaid", mapOf("oaid" to oaidValue))
                    startQueryThemisData(oaidValue)
                }
            }
            else -> {
                // Any other regionType stops the chain here: ThemisLite is never called and no
                // network GID is fetched, so only a cached GID can reach the callbacks.
                val message = "Wrong configuration RegionType[$regionType]"
                TapLogger.logd(
                    "TapTapGid",
                    "Wrong configuration [regionType], please check whether the initialization parameter regionType is correct"
                )
                TapOpenlogHelper.reportTechnicalLog(
                    "query_adid_wrong",
                    mapOf("message" to message)
                )
            }
        }
    }

    /**
     * Start querying gid
     */
    private fun startQueryGid(themisData: TapThemisData?) {
        val params = themisData?.data
        // Nothing is posted when Themis gave no data or an empty data string.
        if (params.isNullOrEmpty()) return
        val jsonObject = JSONObject()
        jsonObject.put("platform", "android")
        jsonObject.put("metadata", params)
        // Runs on the application-wide coroutine scope, so the network call is not made on the
        // Themis callback thread.
        TapTapKit.tapApplicationScope.launch {
            val request = tapHttp
                .postJson(URL_QUERY)
                .addBody(jsonObject)
                .retryBackoff(TapHttpBackoff.Exponential())
            // The parser turns the response element into a TapGid. A missing element or a decode
            // error gives null instead of throwing. The retry policy shares the request's
            // exponential backoff handler.
            TapHttpCall<TapGid>(
                request,
                parser = SdkDefaultParser<TapGid> { element ->
                    if (element != null) {
                        try {
                            val json = TapJson.json
                            json.decodeFromJsonElement(json.serializersModule.serializer<TapGid>(), element)
                        } catch (e: Exception) {
                            TapLogger.loge("TapJson", throwable = e)
                            null
                        }
                    } else {
                        null
                    }
                },
                retryPolicy = SdkDefault(request.backoffHandler)
            )
                .enqueueResult(REQUEST_DELAY)
                .onSuccess {
                    TapLogger.logd(
                        "TapTapGid",
                        "queryGid onSuccess, response = $it, cost: ${System.currentTimeMillis() - startTime}ms"
                    )
                    val newGid = it.id
                    TapOpenlogHelper.reportTechnicalLog(
                        "http_successful",
                        mapOf("data" to it.toString(), "id" to newGid)
                    )
                    // A null or empty id is ignored, so the earlier currentGid and cache stay in
                    // place and no callback fires.
                    if (!newGid.isNullOrEmpty()) {
                        currentGid = newGid
                        // regionType is read at response time and picks the same storage slot that
                        // initGidCache read.
                        TapGidStorage.saveGidToSp(regionType, newGid)
                        notifyUpdateCallbacks(CALLBACK_CODE_NETWORK, newGid)
                    }
                    TapLogger.logd(
                        "TapTapGid",
                        "queryGid onSuccess, newGid = $newGid, cost: ${System.currentTimeMillis() - startTime}ms"
                    )
                }.onFailure {
                    TapLogger.logd(
                        "TapTapGid",
                        "queryGid onError, responseError = $it"
                    )
                    TapOpenlogHelper.reportTechnicalLog(
                        "http_failure",
                        mapOf("throwable" to it.message.toString())
                    )
                }
        }
    }

    /**
     * Call the themis sdk interface asynchronously to get the data required for the interface
     */
    private fun startQueryThemisData(currentADID: String?) {
        TapLogger.logd("TapTapGid", "startQueryThemisData currentADID: $currentADID")
        // currentGid, possibly set from cache, goes along with the ad ID, and null values become
        // empty strings. The last two arguments are regionType == 0 and regionType == 1. This
        // method is only reached from the region 0 and 1 branches, so exactly one of them is true.
        ThemisLite.InitThemis(themisHost, object : ThemisLiteCallback {
            override fun getThemisOneIDData(oneIDData: String?) {
                TapLogger.logd(
                    "TapTapGid",
                    "ThemisRemote getThemisOneIDData: $oneIDData, cost: ${System.currentTimeMillis() - startTime}ms"
                )
                // A null payload ends the chain. An empty string or invalid JSON becomes null,
                // which startQueryGid then ignores.
                if (oneIDData == null) return
                val data = if (oneIDData.isNotEmpty()) {
                    try {
                        val json = TapJson.json
                        json.decodeFromString(json.serializersModule.serializer<TapThemisData?>(), oneIDData)
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", throwable = e)
                        null
                    }
                } else {
                    null
                }
                startQueryGid(data)
            }

            // The OAID that Themis reports is only logged; the ad ID used comes from
            // startQueryADID.
            override fun getThemisOAID(data: String?) {
                TapLogger.logd("TapTapGid", "ThemisRemote getThemisOAID: $data")
            }
        }, THEMIS_INIT_TIME_OUT, currentADID ?: "", currentGid ?: "", regionType == 0, regionType == 1)
    }

    fun initialize(context: Context, baseOptions: TapTapSdkBaseOptions) {
        // Later calls do nothing, even with different options.
        if (initialized.compareAndSet(false, true)) {
            TapLogger.logd("TapTapGid", "initialize start")
            TapOpenlogHelper.reportTechnicalLog(
                "initialize", mapOf(
                    "clientId" to baseOptions.clientId,
                    "regionType" to baseOptions.regionType.toString(),
                    "preferredLanguage" to baseOptions.preferredLanguage,
                )
            )
            startTime = System.currentTimeMillis()
            // The application context is stored instead of the one passed in, so this singleton
            // does not keep an Activity alive.
            this.context = context.applicationContext

            clientId = baseOptions.clientId
            clientToken = baseOptions.clientToken
            regionType = baseOptions.regionType

            // Order matters. regionType must be set before both calls, and loading the cache first
            // lets startQueryADID pass the cached GID to Themis.
            initGidCache()
            startQueryADID()

            TapLogger.logd(
                "TapTapGid",
                "initialize end, cost: ${System.currentTimeMillis() - startTime}ms"
            )
        }
    }
}
