/*
 * Starts AppActivity under Robolectric and tests its lifecycle forwarding, device queries,
 * analytics hits, network checks and Play Games flow. The other test classes reuse launch, start,
 * idle and lastBridgeCall from here. launch registers an InAppBillingService object for the
 * billing bind intent, so IabHelper's setup connects. It then idles the main looper, so posted
 * work has run before a test looks. Results are read from shadows, from the analytics dispatch
 * queue and from the log under the CppBridge tag.
 */
package com.telvadex.pikachu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.jirbo.adcolony.AdColony;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

/** The app's host: starts AppActivity with the billing service's stand-in registered for its bind intent. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Replaced on each launch; tests fill its items on sale and its owned purchases before buying
     * or listing.
     */
    static InAppBillingService billing;

    static ActivityController<AppActivity> launch() {
        billing = new InAppBillingService(RuntimeEnvironment.getApplication());
        // The intent must match IabHelper's bind intent in both action and package, or bindService
        // finds no service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        // setup() takes the activity from create through resume to visible, in order.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the messages posted to the main looper, such as the service connection callback.
        idle();
        return controller;
    }

    static AppActivity start() {
        return launch().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game heard last, from its stand-in's log. */
    static String lastBridgeCall() {
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("CppBridge");
        // Null when nothing has been logged under that tag since the log was last cleared.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1).msg;
    }

    @Test
    public void startsTheGameAndHandsOnTheLifecycle() {
        ActivityController<AppActivity> controller = launch();
        AppActivity activity = controller.get();
        assertSame(activity, AppActivity.sharedAppActivity);
        assertNotNull(activity.mIABHelper);
        assertNotNull(activity.facebookHelper);
        // The Play Games helper exists after onCreate but is not signed in until doSignIn.
        assertFalse(activity.mHelper.isSignedIn());
        controller.pause();
        // Pausing the activity reaches both video networks, and resuming it undoes that.
        assertTrue(AdColony.paused && VunglePub.getInstance().paused);
        controller.resume();
        assertFalse(AdColony.paused || VunglePub.getInstance().paused);
        controller.pause().stop().destroy();
        // Destroying the activity unbinds exactly one connection, matching the single billing bind
        // made in launch.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void answersTheDeviceQueries() {
        AppActivity activity = start();
        // Robolectric's default screen does not count as a tablet.
        assertFalse(AdmobManager.isTablet());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // The user id is derived from ANDROID_ID; for abc the expected value is this 32-digit
        // uppercase hex string.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", BHUtils.getUserID());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), BHUtils.getWritablePath());
    }

    /** The hits that trackEvent queues: a screen hit, then an event hit. */
    private static List<Map<String, String>> track() {
        GAManager.trackEvent("Game", "Win", "level 3");
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(AppActivity.sharedAppActivity).dispatchQueue;
        // trackEvent queues two hits, so the last two in the queue belong to this call.
        return hits.subList(hits.size() - 2, hits.size());
    }

    @Test
    public void eventSendsAScreenHitAndAnEventHitWithRootFlag() {
        start();
        // test-keys is one of RootSupport's signs of root, so the hits are expected to carry true
        // in &cd1.
        ShadowBuild.setTags("test-keys");
        List<Map<String, String>> hits = track();
        assertEquals("screenview Game", hits.get(0).get("&t") + " " + hits.get(0).get("&cd"));
        Map<String, String> event = hits.get(1);
        assertEquals("event Game Win level 3", event.get("&t") + " " + event.get("&ec") + " " + event.get("&ea") + " " + event.get("&el"));
        for (Map<String, String> hit : hits) {
            // Both hits carry the same dimensions: tracking id, root flag, network, device model,
            // then two empty ones, hence the two trailing spaces.
            assertEquals("UA-00000000-1 true 3g " + Build.MODEL + "  ", hit.get("&tid") + " " + hit.get("&cd1")
                    + " " + hit.get("&cd2") + " " + hit.get("&cd3") + " " + hit.get("&cd4") + " " + hit.get("&cd5"));
        }
    }

    @Test
    public void activeNetworkDecidesConnectionAndWifi() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) start().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // A connected network of each type in turn: Wi-Fi is expected to give wifi in &cd2,
            // and mobile to give 3g.
            network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, 0, true, true));
            assertTrue(AdmobManager.isInternetConnected());
            assertEquals(type == ConnectivityManager.TYPE_WIFI ? "wifi" : "3g", track().get(1).get("&cd2"));
        }
        // With no active network Connectivity reports not connected, and the network dimension
        // falls back to 3g.
        network.setActiveNetworkInfo(null);
        assertFalse(AdmobManager.isInternetConnected());
        assertEquals("3g", track().get(1).get("&cd2"));
    }

    @Test
    public void playGamesWaitsForSignInAndKeepsScores() {
        AppActivity activity = start();
        Map<String, Long> scores = activity.mHelper.getApiClient().leaderboardScores;
        GPGHelper.showLeaderboard();
        GPGHelper.showAchievements();
        GPGHelper.increaseScore("board");
        // Before sign-in, none of the three calls starts a screen or records a score.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(scores.isEmpty());

        GPGHelper.doSignIn();
        GPGHelper.showLeaderboard();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The leaderboard screen is started for a result with request code 10001.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS " + 10001, screen.intent.getAction() + " " + screen.requestCode);
        GPGHelper.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        GPGHelper.increaseScore("board");
        GPGHelper.increaseScore("board");
        // increaseScore adds one per call, 0 + 1 + 1 = 2; reportScore then sets the score outright
        // to 57.
        assertEquals(Long.valueOf(2), scores.get("board"));
        GPGHelper.reportScore("board", 57);
        assertEquals(Long.valueOf(57), scores.get("board"));
    }
}
