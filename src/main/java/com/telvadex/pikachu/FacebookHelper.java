/*
 * Starts a share through the Facebook app with startActivityForResult on the shared activity. It
 * claims the matching result when AppActivity forwards it, and tells the game through CppBridge
 * only when the share came back RESULT_OK.
 */
package com.telvadex.pikachu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/** Shares through the Facebook app, started for a result; a successful share is told to the game. */
public class FacebookHelper {
    /** Clashes with neither GPGHelper's request codes nor the purchase flow's. */
    static final int REQUEST_SHARE = 10100;

    void share(String message, boolean with_screenshot) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra(Intent.EXTRA_STREAM, BHUtils.getImageUri(with_screenshot));
        try {
            AppActivity.sharedAppActivity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed activity resolves the intent; the user gets a toast and no
            // result will ever arrive.
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(), "There is no Facebook app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE) return false;
        if (resultCode == Activity.RESULT_OK) CppBridge.onSharingSuccess();
        // True for any result with this request code, cancelled or not, so AppActivity does not
        // pass it on to the platform.
        return true;
    }
}
