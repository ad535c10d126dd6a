/*
 * Connects the Batch SDK to native code. The constructor sets the Batch config from the app key
 * and stores the activity and the instance in static fields. Lifecycle methods forward to Batch
 * only once an instance exists, and onStart registers this object as the unlock listener. Redeemed
 * automatic offers are flattened into reference:value text and posted through a Handler. The text
 * is then passed on the UI thread to the native nativeOnRedeemFeature.
 */
package com.lorsarix.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Config;
import com.batch.android.Feature;
import com.batch.android.Offer;

public class AppGratisBatch implements BatchUnlockListener {

    private static Activity app;
    String appKey;
    Handler handler;
    Message redeemMessage;
    static AppGratisBatch me;
    public final int MSG_ON_REDEEM = 1;
    @SuppressLint("HandlerLeak")
    public AppGratisBatch(Activity context, String akey) {
        app = context;
        appKey = akey;
        me = this;

        // A Handler built with no arguments binds to the looper of the thread running this
        // constructor, so messages are handled there and then moved to the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    case MSG_ON_REDEEM:
                        // The message is kept in a field so that the Runnable can read its obj
                        // when it later runs on the UI thread.
                        redeemMessage = msg;
                        app.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeOnRedeemFeature((String) redeemMessage.obj);
                            }
                        });
                        break;
                }
            }
        };
        Config conf = new Config(appKey);
        Batch.setConfig(conf);

    }
    native void nativeOnRedeemFeature(String redeemMsg);


    public void onDestroy() {
        if (me != null) {
            Batch.onDestroy(app);
        }
    }

    public void onNewIntent(Intent intent) {
        if (me != null) {
            Batch.onNewIntent(app, intent);
        }
    }
        @Override
    public void onRedeemAutomaticOffer(Offer offer) {
        if (me == null){
            return ;
        }
        // A message is sent after each feature and holds the text built so far. For example,
        // features A=1 and B=2 send "A:1," and then "A:1,B:2,".
        String result = "";
        for (Feature feat: offer.getFeatures())
        {
                String id = feat.getReference();
                String val = feat.getValue();
                result += id;
                result += ":";
                result += val;
                result += ",";

            Message msg = new Message();
            msg.obj = result;
            msg.what = MSG_ON_REDEEM;
            handler.sendMessage(msg);
        }

    }

    /**
     * The unlock listener is registered here, after Batch.onStart, and only when an instance
     * exists.
     */
    public void onStart() {
        if (me != null) {
            Batch.onStart(app);
            Batch.Unlock.setUnlockListener(this);
        }

    }

    public void onStop() {
        if (me != null) {
            Batch.onStop(app);
        }
    }
}
