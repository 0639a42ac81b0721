package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' logger: it logs nothing. */
public class Logger {
    /**
     * Ignored, since this logger prints nothing at any level.
     */
    public void setLogLevel(int level) {
    }

    public static class LogLevel {
        public static final int INFO = 1;
    }
}
