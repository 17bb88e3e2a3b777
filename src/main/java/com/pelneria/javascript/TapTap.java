/*
 * Bridges the TapTap SDK login and compliance flow to the script side through JSClient, using one
 * shared instance and a static activity. init must run first, because every other method uses the
 * stored activity. checkLogin initializes the SDK, registers the compliance callback and checks
 * for a cached account; login starts an interactive sign-in. Both paths store the open id in
 * _curOpenId before calling TapTapCompliance.startup, and the callback registered in checkLogin
 * later reports that id, or a failure code, back through JSClient.
 */
package com.pelneria.javascript;

import android.util.Log;

import com.taptap.sdk.compilance.TapTapCompliance;
import com.taptap.sdk.compilance.TapTapComplianceCallback;
import com.taptap.sdk.compilance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

import taik.onyix.inscz.hexmqg.R;

public class TapTap {
    private static final String TAG = "TapTap";
    /**
     * Static, so it is shared by every instance; set only by init, and a null value here makes
     * checkLogin and login fail.
     */
    private static AppActivity mActivity;
    /**
     * Written just before each compliance startup and read later inside the compliance callback,
     * which is how the result is tied to the account that started the check.
     */
    private String _curOpenId;
    private static TapTap mInstance;
    /**
     * Lazily creates one instance on first use and returns the same object afterwards.
     */
    public static TapTap getInstance(){
        if(mInstance == null){
            mInstance = new TapTap();
        }
        return mInstance;
    }

    public String checkLogin() {
        Log.d(TAG, "checkLogin");
        // Options are built from two string resources plus fixed values; the SDK is initialized
        // again on every checkLogin call.
        TapTapSdkOptions options = new TapTapSdkOptions(
                mActivity.getString(R.string.c),
                mActivity.getString(R.string.d),
                0, null, null, false, false, null, null, true
        );
        TapTapSdk.init(mActivity, options, new TapTapComplianceOptions(true, true));
        // Within this class the callback is registered only here, so login depends on checkLogin
        // having run first for compliance results to reach JSClient.
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map extra) {
                switch (code) {
                    // 500: compliance check passed
                    case 500:
                      // Reports the open id stored when startup was called, not an id taken from
                      // the callback.
                      JSClient.taptapLogin(_curOpenId);
                        break;
                    default:
                        // Any other code signs the account out and forwards the raw code so the
                        // script side can decide what to show.
                        TapTapLogin.logout();
                      JSClient.taptapCompliance(code);
                        break;
                }
            }
        });
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        // With no cached account, the caller gets the sentinel "-1" and compliance is never
        // started.
        if (null == account) {
            Log.d(TAG, "未登录");
            return "-1";
        } else {
            Log.d(TAG, account.getOpenId());
            _curOpenId = account.getOpenId();
            // Startup is posted to the UI thread, so this method returns the open id at once and
            // the compliance verdict arrives later through the callback.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TapTapCompliance.startup(mActivity, account.getUnionId());
                }
            });
            return account.getOpenId();
        }
    }

    public void init(AppActivity activity) {
        Log.d(TAG, "init");
        TapTap.mActivity = activity;
    }

    public void login() {
        Log.d(TAG, "login");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is returned; cancel and failure go straight to JSClient, while success
                // only stores the open id and starts compliance, whose result comes through the
                // callback from checkLogin.
                TapTapLogin.loginWithScopes(mActivity, new String[] { "basic_info" }, new TapTapCallback<TapTapAccount>() {
                    @Override
                    public void onSuccess(TapTapAccount tapTapAccount) {
                        handleAccount(tapTapAccount);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "login cancel");
                        JSClient.loginCancel();
                    }

                    @Override
                    public void onFail(TapTapException e) {
                        Log.d(TAG, "login fail:" + e.getMessage());
                        JSClient.loginFail(e.getMessage());
                    }

                    private void handleAccount(TapTapAccount account) {
                        Log.d(TAG, "login success");
                        _curOpenId = account.getOpenId();
                        TapTapCompliance.startup(mActivity, account.getUnionId());
                    }
                });
            }
        });

    }
}
