/*
 * Builds the game's extension objects in onCreate and passes each lifecycle event only to those
 * that take it: start, stop and new intents go to AppGratisBatch, resume and pause go to InApps
 * and FyberDelegate, and destroy goes to AppGratisBatch, InApps and AdsPlugin. Every field is set
 * in onCreate, so every later callback relies on onCreate having run first. The back key is turned
 * into InApps' exit request instead of closing the screen.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorsarix.extensions.AdsPlugin;
import com.lorsarix.extensions.AppGratisBatch;
import com.lorsarix.extensions.InApps;

/**
 * The game's main screen. It creates the extensions the native game calls and forwards its
 * lifecycle to each of them.
 */
public class AppActivity extends Activity {
    /**
     * Static and writable, and read only when onCreate builds InApps, so a new value reaches only
     * screens created after the change; the tests set it and put telecom back after each run.
     */
    public static String market = "telecom";

    private InApps inApps;
    private AdsPlugin adsPlugin;
    private AppGratisBatch appGratisBatch;
    private FyberDelegate fyberDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inApps = new InApps(this, "YOUR_ACCOUNT_ID", market);
        adsPlugin = new AdsPlugin(this, "false");
        appGratisBatch = new AppGratisBatch(this, "YOUR_BATCH_API_KEY");
        fyberDelegate = new FyberDelegate(this, "YOUR_FYBER_ID", "YOUR_FYBER_KEY");
    }

    @Override
    protected void onStart() {
        super.onStart();
        appGratisBatch.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inApps.onResume();
        fyberDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inApps.onPause();
        fyberDelegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appGratisBatch.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appGratisBatch.onDestroy();
        inApps.onDestroy();
        adsPlugin.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        appGratisBatch.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fyberDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the pay SDK's exit dialog whether to leave the game.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true stops the default back handling from finishing the activity; the
            // tests show that cancelling the exit dialog keeps the game running.
            inApps.exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
