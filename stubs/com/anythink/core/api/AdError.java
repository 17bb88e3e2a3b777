/*
 * Stand-in for the Taku (AnyThink) ad SDK (AdError), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String fullErrorInfo;

    public AdError(String code, String fullErrorInfo) {
        this.code = code;
        this.fullErrorInfo = fullErrorInfo;
    }

    public String getCode() {
        return code;
    }

    public String getFullErrorInfo() {
        return fullErrorInfo;
    }
}
