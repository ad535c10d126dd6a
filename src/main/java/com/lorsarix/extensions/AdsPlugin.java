/*
 * Keeps one MyMob instance in a static field so that static callers can show interstitials.
 * showInterstitial does nothing until the constructor has filled that field.
 */
package com.lorsarix.extensions;

import android.app.Activity;

import com.garrino.game.mypay.mob.MyMob;

public class AdsPlugin {

    private static MyMob myMob;
    /**
     * Each construction replaces the shared static instance, so the MyMob built last is the one
     * used.
     */
    public AdsPlugin(Activity activity, String debug)
    {
        myMob = new MyMob(activity, "YOUR_APP_ID", "YOUR_AD_ID_1" , "YOUR_AD_ID_2");
    }


    public static boolean interstitialAvailabled(){
        return true;
    }


    private static void println(String msg)
    {
        System.out.println("AdsPlugin : " + msg);
    }

    public static void showInterstitial() {
        println(" adsplugin showInterstitial");
        if (myMob != null) {
            myMob.showInstl();


        }

    }
    public void onDestroy()
    {
        if (myMob != null)
        {
            myMob.onDestroy();
        }
    }
}
