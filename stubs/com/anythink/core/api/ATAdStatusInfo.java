/*
 * Stand-in for the Taku (AnyThink) ad SDK (ATAdStatusInfo), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
