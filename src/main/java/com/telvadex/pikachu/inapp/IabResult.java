/*
 * Wraps a billing response code: only 0 (OK) is success, and every other value, negative ones
 * included, is a failure.
 */
package com.telvadex.pikachu.inapp;

/** The outcome of a billing call: the service's response code, or one of IabHelper's own. */
public class IabResult {
    private final int mResponse;

    public IabResult(int response) {
        mResponse = response;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
