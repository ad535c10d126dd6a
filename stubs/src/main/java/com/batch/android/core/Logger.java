// Stand-in for the Batch SDK (ad and offer service, not served): its log, written to the Android log.
package com.batch.android.core;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Batch";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
