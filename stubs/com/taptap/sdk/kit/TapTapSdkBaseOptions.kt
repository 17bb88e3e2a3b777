/*
 * Stand-in for the TapTap kit (TapTapSdkBaseOptions), outside code that can't be had here: the
 * options that every TapTap module reads.
 */
package com.taptap.sdk.kit

interface TapTapSdkBaseOptions {
    val clientId: String
    val clientToken: String
    val regionType: Int
    val preferredLanguage: String?
}
