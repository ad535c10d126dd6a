// Stand-in for the Batch SDK (ad and offer service, not served): its entry point. onStart makes the runtime
// READY and hands the unlock results that a test's own call queued to a new OfferResultHandler.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

import com.batch.android.core.Logger;
import com.batch.android.m.a.a.OfferResultHandler;
import com.batch.android.m.a.n;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Batch {
    public static void setConfig(Config config) {
        Logger.debug("config set, api key " + config.apiKey);
    }

    public static void onStart(Activity activity) {
        RuntimeManager.getInstance().setContext(activity.getApplicationContext());
        RuntimeManager.getInstance().setState(State.READY);
        // The results arrive after the start, as an answer from the offer service would.
        RuntimeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                n result;
                while ((result = Unlock.pending.poll()) != null) {
                    new OfferResultHandler(new com.batch.android.j.c()).a(result);
                }
            }
        });
    }

    public static void onStop(Activity activity) {
        RuntimeManager.getInstance().setState(State.OFF);
    }

    public static void onDestroy(Activity activity) {
        Logger.debug("destroyed with " + activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Logger.debug("new intent " + intent);
    }

    public static final class Unlock {
        /** Unlock results waiting for the next start; only a test's own call adds one. */
        public static final Queue<n> pending = new ConcurrentLinkedQueue<>();

        public static void setUnlockListener(BatchUnlockListener listener) {
            com.batch.android.g.f.h().listener = listener;
        }
    }
}
