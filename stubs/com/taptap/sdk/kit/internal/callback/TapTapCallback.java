/*
 * Stand-in for the TapTap SDK (TapTapCallback), a sign-in service that no registry here serves and
 * that is not rebuilt: the callback that sign-in answers through.
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onFail(TapTapException exception);
}
