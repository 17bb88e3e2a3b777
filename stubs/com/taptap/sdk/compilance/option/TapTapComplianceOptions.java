/*
 * Stand-in for the TapTap SDK (TapTapComplianceOptions), a sign-in service that no registry here serves and
 * that is not rebuilt: the compliance options that init takes.
 */
package com.taptap.sdk.compilance.option;

public class TapTapComplianceOptions {
    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
    }
}
