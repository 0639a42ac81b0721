package com.jirbo.adcolony;

import android.app.Activity;

/** Stand-in for the AdColony SDK: its video ads play at once; a test may take the fill away. */
public class AdColony {
    public static boolean fill = true;
    public static boolean paused;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
    }

    public static void pause() {
        paused = true;
    }

    public static void resume(Activity activity) {
        paused = false;
    }
}
