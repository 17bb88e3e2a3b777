/*
 * Stand-in for the TapTap SDK (TapTapComplianceCallback), a sign-in service that no registry here serves and
 * that is not rebuilt: the callback that the compliance check answers through.
 */
package com.taptap.sdk.compilance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map extra);
}
