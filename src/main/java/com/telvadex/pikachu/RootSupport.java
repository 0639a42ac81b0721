/*
 * Treats a device as rooted when the build tags contain test-keys or any of a fixed list of su
 * paths exists; the first match returns true.
 */
package com.telvadex.pikachu;

import android.os.Build;

import java.io.File;

/** Looks for the usual signs of root: a build signed with test keys, or a su binary. */
public class RootSupport {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su" };

    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
