package com.google.android.gms.common.api;

/** Stand-in for Play services' pending result: the result is ready at once, so is its callback. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Calls back at once, on the caller's thread, before returning.
        callback.onResult(result);
    }
}
