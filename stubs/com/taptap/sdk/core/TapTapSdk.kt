/*
 * Stand-in for the TapTap SDK's entry (TapTapSdk), a sign-in service that no registry here serves and
 * that is not rebuilt: init keeps the options and starts the GID module, as the SDK's init does.
 */
package com.taptap.sdk.core

import android.content.Context

import com.taptap.sdk.compilance.option.TapTapComplianceOptions
import com.taptap.sdk.gid.internal.TapTapGidInner
import com.taptap.sdk.kit.internal.TapTapKit

object TapTapSdk {
    var options: TapTapSdkOptions? = null
        private set

    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions, complianceOptions: TapTapComplianceOptions?) {
        this.options = options
        TapTapKit.context = context.applicationContext
        TapTapGidInner.initialize(context, options)
    }
}
