/*
 * Turns each technical log entry into one debug line under the tag "TapOpenlog".
 */
package com.taptap.sdk.gid.internal.util

import com.taptap.sdk.kit.internal.TapLogger

internal object TapOpenlogHelper {
    /**
     * The technical log server is not here: each entry goes to TapLogger.
     */
    fun reportTechnicalLog(action: String, values: Map<String, String?>) {
        // Action "start" with values {step=1} logs "start {step=1}", using the map's own toString.
        TapLogger.logd("TapOpenlog", "$action $values")
    }
}
