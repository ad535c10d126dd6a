/*
 * Holds the activity and two ad credentials, and stores the newest instance in a static field. Its
 * two static ad calls only print a message, and its result and lifecycle hooks have empty bodies.
 */
package org.cocos2dx.cpp;

import android.content.Intent;

public class FyberDelegate {
    private static final String TAG = "Fyber";
    private static final int REWARDED_VIDEO_REQUEST_CODE = 1234;
    private static final int REWARDED_INTERSTITIAL_REQUEST_CODE = 2345;
    AppActivity activity;
    String fyberId, fyberKey;
    /**
     * Each constructor call overwrites this, so it always points to the most recently created
     * instance.
     */
    static FyberDelegate me;

    public FyberDelegate(AppActivity activity, String fyberId, String fyberKey) {
        me = this;
        this.activity = activity;
        this.fyberId = fyberId;
        this.fyberKey = fyberKey;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }
    private boolean waitAd = false;
    //播放视频广告
    public  static void playAd(){
        System.out.print("FyberDelegate playAd() 在这里调用视频广告");

    }
    //播放插屏广告
    public  static void showInterstitial()
    {
        System.out.println("FyberDelegate showInterstitial展示插屏");
    }
    public void onPause(){
    }

    public void onResume() {

    }
    private native void nativeFinished(boolean finish);
    private native void nativeStart(boolean finish);
    private native void nativeNoOffers();
}
