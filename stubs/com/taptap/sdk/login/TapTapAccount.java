/*
 * Stand-in for the TapTap SDK (TapTapAccount), a sign-in service that no registry here serves and
 * that is not rebuilt: a signed-in local account.
 */
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String openId;
    private final String unionId;

    TapTapAccount(String openId, String unionId) {
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
