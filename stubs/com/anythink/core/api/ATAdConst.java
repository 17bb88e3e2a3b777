/*
 * Stand-in for the Taku (AnyThink) ad SDK (ATAdConst), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        RMB
    }
}
