// Stand-in for Baidu's game stats SDK (this package is not served): each event is recorded in
// the Android log with its values.
package com.baidu.mtjstatsdk.game;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Baidu's game stats SDK, which reports these events to its service, nothing is sent from
 * here.
 */
public class BDGameSDK {
    private static final String TAG = "BDGameSDK";

    public static void initGame(Context context, String key) {
        Log.i(TAG, "initGame key=" + key);
    }

    public static void setOn(Context context, int on, String key) {
        Log.i(TAG, "setOn " + on + " key=" + key);
    }

    public static void setAccount(Context context, String accountId, String key) {
        Log.i(TAG, "setAccount " + accountId + " key=" + key);
    }

    public static void onUse(String name, int amount, String key) {
        Log.i(TAG, "onUse " + name + " amount=" + amount + " key=" + key);
    }

    public static void onRechargeSuccess(String orderId, String key) {
        Log.i(TAG, "onRechargeSuccess " + orderId + " key=" + key);
    }

    public static void onRechargeRequest(String orderId, String coinName, double price, int currencyCount, int paymentType, String key) {
        Log.i(TAG, "onRechargeRequest " + orderId + " " + coinName + " price=" + price + " amount=" + currencyCount
                + " paymentType=" + paymentType + " key=" + key);
    }
}
