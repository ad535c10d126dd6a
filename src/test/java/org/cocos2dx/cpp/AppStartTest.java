/*
 * Follows the app's start from the manifest's launcher entry. That entry opens SplashAdActivity,
 * which hands over to AppActivity once its 3000 ms wait ends, or at once when the market is
 * huawei. If the wait ends while the splash is paused, the handover happens at resume. The helpers
 * build the started AppActivity, so its onCreate also runs and the native-side shadows have data
 * to print.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.cpp.nativeside.ShadowAppGratisBatch;
import org.cocos2dx.cpp.nativeside.ShadowInApps;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: the launcher screen, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void resetMarket() {
        // market is static, so a test that changes it would otherwise leak the value into later
        // tests.
        AppActivity.market = "telecom";
    }

    private ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager rather than named, so the test
        // also checks which screen the manifest declares as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        System.out.println("screen: " + screen.getSimpleName());
        return controller;
    }

    private static Intent follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null) {
            // Only the started intent is recorded by Robolectric; building the activity here runs
            // AppActivity's onCreate for real.
            Robolectric.buildActivity(AppActivity.class, next).setup();
            System.out.println("screen: " + next.getComponent().getShortClassName());
            System.out.println("native side received: " + ShadowInApps.purchases + ShadowInApps.details + ShadowAppGratisBatch.redeemed);
        }
        return next;
    }

    @Test
    public void launchShowsSplashThenMainScreenAfterFetchTimeOut() throws Exception {
        Activity splash = launch().get();
        assertTrue(splash instanceof SplashAdActivity);
        // Nothing is started after 2800 ms, and 200 more ms, 3000 in all, brings the main screen,
        // so the handover falls after 2800 ms and by 3000 ms of idled time.
        ShadowLooper.idleMainLooper(2800, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(AppActivity.class.getName(), follow(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void huaweiMarketGoesToMainScreenAtOnce() throws Exception {
        AppActivity.market = "huawei";
        Activity splash = launch().get();
        assertEquals(AppActivity.class.getName(), follow(splash).getComponent().getClassName());
    }

    @Test
    public void fetchEndingWhilePausedGoesToMainScreenAtResume() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity splash = controller.pause().get();
        // The whole 3000 ms passes while paused and nothing starts; the handover waits for resume.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        assertEquals(AppActivity.class.getName(), follow(splash).getComponent().getClassName());
    }

    @Test
    public void backAndHomeAreSwallowedOnSplash() throws Exception {
        Activity splash = launch().get();
        // Both keys are consumed, and the splash neither finishes nor starts another screen.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
