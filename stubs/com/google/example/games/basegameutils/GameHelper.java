package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for the Play Games sign-in helper: sign-in is not rebuilt; the user's sign-in succeeds. */
public class GameHelper {
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private boolean signedIn;

    public GameHelper(Activity activity) {
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginUserInitiatedSignIn() {
        // Signs in at once, with no screen and no listener call.
        signedIn = true;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
