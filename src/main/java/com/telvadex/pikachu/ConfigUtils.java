package com.telvadex.pikachu;

/**
 * These flags are static final booleans, so branches on them are fixed at compile time.
 */
public class ConfigUtils {
    public static final boolean IS_OUYA_APP = false; // Set to false to build non-OUYA Store variant.
    public static final boolean USE_GOOGLE_PLAY_GAME_SERVICES = true;
    public static final boolean GOOGLE_PLAY_IN_CLOUD_SAVE = false;
}
