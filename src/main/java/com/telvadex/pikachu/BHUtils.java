/*
 * Static helpers the game calls through the shared activity: hashing the device ID, sharing by
 * Twitter, Facebook or email, sending feedback, opening store pages and other apps, starting
 * purchases and showing video ads. Sharing attaches either a screenshot or an icon file from the
 * root of external storage, and leaves the image out when storage is not mounted. The email
 * actions build a chooser that lists only apps able to handle a mailto address. Without any such
 * app, the chooser falls back to every app that can take the intent.
 */
package com.telvadex.pikachu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Stack;

public class BHUtils {
    /**
     * Index order is the purchase code: onStartPurchase maps 0 to bronze and so on up to 4 for
     * removing ads. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    final static String [] skus = { "pikachupackagebronze",
            "pikachupackagesilver",
            "pikachupackagegold",
            "pikachupackagevip",
            "pikachupackageremoveads"};
    /**
     * Returns the MD5 of the string's bytes in the platform default charset, as 32 lowercase hex
     * characters. It returns an empty string if MD5 is unavailable.
     */
    static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads bytes below 0x10 so each byte is two characters. For example, 0x0A gives
                // "a", which becomes "0a".
                if(h.length() == 1){
                    hexString.append("0");
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the uppercase hex MD5 of the device's ANDROID_ID, so the same device always yields
     * the same 32-character ID. The ID is also logged.
     */
    static String getUserID(){
        String android_id = Settings.Secure.getString(AppActivity.sharedAppActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        android_id = md5(android_id).toUpperCase();
        Log.i("device id=", android_id);
        return android_id;
    }
    /**
     * Finds every app that handles a mailto SENDTO intent and aims a copy of the source intent at
     * each one. This keeps the chooser to email apps even when the source is a general
     * ACTION_SEND.
     */
    static Intent createEmailOnlyChooserIntent(Intent source,
                                                CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<Intent>();
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "info@domain.com", null));
        List<ResolveInfo> activities = AppActivity.sharedAppActivity.getPackageManager()
                .queryIntentActivities(i, 0);

        for(ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if(!intents.isEmpty()) {
            Intent chooserIntent = Intent.createChooser(
                    intents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));

            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }

    static void onTwitter(String message, boolean with_screenshot) {
        TweetComposer.Builder builder = new TweetComposer.Builder(AppActivity.sharedAppActivity)
                .text(message);
        Uri image = getImageUri(with_screenshot);
        // No image is attached when external storage is not mounted.
        if(image != null)
            builder.image(image);
        builder.show();
    }

    /** Null when external storage is not mounted, as getScreenshotFile and getIconFile are. */
    static Uri getImageUri(boolean with_screenshot) {
        // Both helpers return only a path. They do not check whether the file exists.
        File image = with_screenshot ? getScreenshotFile() : getIconFile();
        return image == null ? null : Uri.fromFile(image);
    }

    static void onFacebook(String message, boolean with_screenshot) {
        AppActivity.sharedAppActivity.facebookHelper.share(message, with_screenshot);
    }

    static void onMail(String message, boolean with_screenshot) {
        Intent mail_intent = new Intent(Intent.ACTION_SEND);
        mail_intent.setType("image/png");
        Uri imgUri = getImageUri(with_screenshot);
        // When storage is not mounted, the stream extra is null and the mail goes out without an
        // attachment.
        mail_intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        mail_intent.putExtra(Intent.EXTRA_SUBJECT, "Matching Cards - Bridge the gap!");
        mail_intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            AppActivity.sharedAppActivity.startActivity(createEmailOnlyChooserIntent(mail_intent, "Send via email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(), "There is no email app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    static String getWritablePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    static File getIconFile() {
        String state = Environment.getExternalStorageState();

        // The file is only named here. It is not created or checked for existence.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return new File(Environment.getExternalStorageDirectory(), "matching_cards_icon.png");
        }
        return null;
    }
    static File getScreenshotFile() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return new File(Environment.getExternalStorageDirectory(), "matching_cards_screenshot.png");
        }
        return null;
    }
    static void onRate() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market: scheme opens this app's own store page. The new-task flag starts the page in
        // its own task.
        intent.setData(Uri.parse("market://details?id="+ AppActivity.sharedAppActivity.getPackageName()));
        AppActivity.sharedAppActivity.startActivity(intent);
    }

    static void onStartPurchase(int sku_id){
        Log.d("IAB", "Purchase " + sku_id);
        // Throws for an index outside the skus table. The purchase itself is delegated to the
        // activity's billing helper.
        AppActivity.sharedAppActivity.mIABHelper.purchaseItem(skus[sku_id]);
    }

    static void showVideoAds(){
        AppActivity.sharedAppActivity.mVideoAdsHelper.showVideoAds();
    }

    static void onFeedback() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "\"Matching Cards\" - Feedback");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@games.example"});
        String appVersion = "";
        try {
            PackageInfo packageInfo = AppActivity.sharedAppActivity.getPackageManager()
                    .getPackageInfo(AppActivity.sharedAppActivity.getPackageName(), 0);
            // If the package lookup fails, the version stays an empty string and the mail is still
            // sent.
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fills the body with the device model, Android release and app version so support
        // requests include them.
        i.putExtra(Intent.EXTRA_TEXT, String.format("Please give us your feedback. We will work hard to improve our game very soon.\nMany thanks.\n\n\n\n\n=========================\nDevice information (use for support only)\n%s - Android:%s\nVersion: %s",
                Build.MODEL, Build.VERSION.RELEASE, appVersion));
        try {
            AppActivity.sharedAppActivity.startActivity(createEmailOnlyChooserIntent(i, "Send via email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    static void onOpenURL(String url) {

        Log.d("More App", url);
        // Takes everything after the first "?id=", so ".../details?id=com.a.b" gives "com.a.b". If
        // the marker is absent, the whole argument is the package name.
        int id_index = url.indexOf("?id=");
        String package_name = id_index < 0 ? url : url.substring(id_index + 4);
        Log.d("More App", package_name);
        Intent launchIntent = AppActivity.sharedAppActivity.getPackageManager().getLaunchIntentForPackage(package_name);
        // Opens the app when it is installed. Otherwise it opens the app's store page.
        if (launchIntent != null) {
            AppActivity.sharedAppActivity.startActivity(launchIntent);//null pointer check in case package name was not found
        }
        else{
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + package_name));
            AppActivity.sharedAppActivity.startActivity(intent);
        }
    }
}
