/*
 * Stand-in for the TapTap SDK (TapTapException), a sign-in service that no registry here serves and
 * that is not rebuilt: the error that a failed sign-in answers with.
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
