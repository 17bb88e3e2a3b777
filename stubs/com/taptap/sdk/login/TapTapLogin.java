/*
 * Stand-in for the TapTap SDK (TapTapLogin), a sign-in service that no registry here serves and
 * that is not rebuilt: sign-in makes a local account with new ids and keeps it as the current one. A test may make the next sign-in cancel or fail.
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount current;
    private static boolean cancelNext;
    private static TapTapException failNext;

    public static void cancelNextLogin() {
        cancelNext = true;
    }

    public static void failNextLogin(TapTapException exception) {
        failNext = exception;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (cancelNext) {
            cancelNext = false;
            callback.onCancel();
        } else if (failNext != null) {
            TapTapException exception = failNext;
            failNext = null;
            callback.onFail(exception);
        } else {
            current = new TapTapAccount(UUID.randomUUID().toString(), UUID.randomUUID().toString());
            callback.onSuccess(current);
        }
    }

    public static TapTapAccount getCurrentTapAccount() {
        return current;
    }

    public static void logout() {
        current = null;
    }
}
