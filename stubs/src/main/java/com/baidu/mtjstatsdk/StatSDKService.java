// Stand-in for Baidu's game stats SDK (this package is not served): each call is recorded in the
// Android log with its values.
package com.baidu.mtjstatsdk;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Baidu's stats SDK, which reports these calls to its stats service, this stub sends
 * nothing.
 */
public class StatSDKService {
    private static final String TAG = "StatSDKService";

    public static void setAppChannel(Context context, String channel, boolean saveChannel, String key) {
        Log.i(TAG, "setAppChannel channel=" + channel + " save=" + saveChannel + " key=" + key);
    }

    public static void setDebugOn(boolean debug, String key) {
        Log.i(TAG, "setDebugOn " + debug + " key=" + key);
    }

    public static void setAppVersionName(String versionName, String key) {
        Log.i(TAG, "setAppVersionName " + versionName + " key=" + key);
    }

    public static void onPause(Context context, String key) {
        Log.i(TAG, "onPause key=" + key);
    }

    public static void onResume(Context context, String key) {
        Log.i(TAG, "onResume key=" + key);
    }
}
