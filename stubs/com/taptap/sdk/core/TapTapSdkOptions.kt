/*
 * Stand-in for the TapTap SDK's options (TapTapSdkOptions), a sign-in service that no registry here
 * serves and that is not rebuilt: it keeps the values that the SDK's modules read.
 */
package com.taptap.sdk.core

import com.taptap.sdk.kit.TapTapSdkBaseOptions

import org.json.JSONObject

class TapTapSdkOptions(
    override val clientId: String,
    override val clientToken: String,
    override val regionType: Int,
    channel: String?,
    gameVersion: String?,
    autoIAPEventEnabled: Boolean,
    overrideBuiltInParameters: Boolean,
    properties: JSONObject?,
    oaidCert: String?,
    enableLog: Boolean,
) : TapTapSdkBaseOptions {
    override val preferredLanguage: String? = null
}
