/*
 * Tests the sharing and store actions reached through BHUtils: Twitter, Facebook and mail shares
 * with their image attachments, the feedback mail, rating, and opening other apps. Each test
 * starts AppActivity with external storage mounted and reads the started intents from its shadow
 * in order. checkActivities(true) makes an intent that no app resolves throw, which exercises the
 * toasts shown when an app is missing.
 */
package com.telvadex.pikachu;

import static com.telvadex.pikachu.AppActivityTest.lastBridgeCall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private AppActivity activity;

    @Before
    public void start() {
        // Mounting storage lets shares attach an image; the unmounted test switches it off again
        // afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = AppActivityTest.start();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String image(Intent intent) {
        // Only the file name at the end of the attached Uri is compared.
        return intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment();
    }

    @Test
    public void twitterSharesTextAndIcon() {
        BHUtils.onTwitter("msg", false);
        Intent tweet = started();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("msg", tweet.getStringExtra(Intent.EXTRA_TEXT));
        // false asks for no screenshot, so the icon image is attached instead.
        assertEquals("matching_cards_icon.png", image(tweet));
    }

    @Test
    public void sharesWithoutImageWhenStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        BHUtils.onTwitter("msg", true);
        BHUtils.onFacebook("msg", false);
        BHUtils.onMail("msg", false);
        for (int i = 0; i < 3; i++) {
            // Three shares were started, and each is checked in the order it was started.
            assertNull(started().getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void facebookShareReportsOnlySuccess() {
        BHUtils.onFacebook("msg", true);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", share.intent.getPackage());
        assertEquals("msg", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("matching_cards_screenshot.png", image(share.intent));
        // A cancelled share is claimed by FacebookHelper but tells the game nothing.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertNull(lastBridgeCall());
        BHUtils.onFacebook("msg", true);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("onSharingSuccess", lastBridgeCall());

        // From here on, unresolvable intents throw ActivityNotFoundException, which share turns
        // into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BHUtils.onFacebook("msg", true);
        assertEquals("There is no Facebook app installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailGoesOnlyToMailApps() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BHUtils.onMail("msg", true);
        assertEquals("There is no email app installed.", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.mail";
        // With checks off again, this resolve info is what makes a mail app answer a mailto SENDTO
        // query.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null)), mailApp);
        BHUtils.onMail("msg", true);
        // The mail is wrapped in the started intent's EXTRA_INTENT, aimed at the one package that
        // resolved.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.mail", mail.getPackage());
        assertEquals("matching_cards_screenshot.png", image(mail));
        assertEquals("Matching Cards - Bridge the gap!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("msg", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackMailsSupportWithDeviceAndVersion() {
        BHUtils.onFeedback();
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The first recipient is the support address.
        assertEquals("support@games.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body ends with a line giving the device model and Android release, then a line with
        // the app version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "\n" + Build.MODEL + " - Android:" + Build.VERSION.RELEASE + "\nVersion: 1.0"));
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOrTheApp() {
        BHUtils.onRate();
        // Rating opens the store's details page for this app's own package.
        assertEquals("market://details?id=com.telvadex.pikachu", started().getDataString());
        BHUtils.onOpenURL("https://play.google.com/store/apps/details?id=com.telvadex.pikachu");
        // A store link to this app's own page starts AppActivity instead of the store.
        assertEquals(AppActivity.class.getName(), started().getComponent().getClassName());
        BHUtils.onOpenURL("com.other.game");
        // Any other package name opens that package's store details page.
        assertEquals("market://details?id=com.other.game", started().getDataString());
    }
}
