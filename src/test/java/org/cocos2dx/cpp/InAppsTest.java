/*
 * Drives InApps' static entry points through a running AppActivity, whose onCreate builds the
 * InApps these calls use, with account YOUR_ACCOUNT_ID and market telecom. Purchases go to the
 * EgamePay class shown below, whose answer the test presets. Results and product details reach the
 * native-side shadow as comma-joined key:value strings. Stat calls are checked in the
 * StatSDKService and BDGameSDK log tags.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.lorsarix.extensions.InApps;

import cn.egame.terminal.paysdk.EgamePay;

import org.cocos2dx.cpp.nativeside.ShadowInApps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Purchases, product details, stats, more games and exit, as AppActivity joins InApps. */
@RunWith(RobolectricTestRunner.class)
public class InAppsTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void startMainScreen() {
        // These lists are static and would otherwise carry results over from earlier tests.
        ShadowInApps.purchases.clear();
        ShadowInApps.details.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static boolean logged(String tag, String start) {
        for (String message : log(tag)) {
            if (message.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void paidPurchaseReachesNativeSideAndStats() {
        EgamePay.answerNextPay(EgamePay.Answer.PAID);
        // coins_large is index 1 in consts, so the pay call uses alias TOOL2 and the stats use
        // price 6.0 and amount 800; orderId, token and signature stay null and purchaseTime is all
        // digits.
        InApps.purchase("coins_large");
        assertTrue(logged("EgamePay", "pay {") && log("EgamePay").toString().contains("toolsAlias=TOOL2"));
        assertTrue(log("BDGameSDK").toString().contains(" coins_large price=6.0 amount=800 paymentType=9 key=YOUR_BAIDU_MTJ_KEY"));
        assertEquals(1, ShadowInApps.purchases.size());
        String result = ShadowInApps.purchases.get(0);
        assertTrue(result, result.matches("result:ok,id:coins_large,productId:coins_large,orderId:null,purchaseToken:null,"
                + "purchaseTime:\\d+,purchaseInfo.signature:null"));
        assertTrue(logged("BDGameSDK", "onRechargeSuccess null"));
    }

    @Test
    public void failedAndCancelledPurchasesReportOnce() {
        // With no preset answer, EgamePay fails with code 3; a cancelled pay is reported as -1.
        // Neither logs a recharge success.
        InApps.purchase("coins_small");
        EgamePay.answerNextPay(EgamePay.Answer.CANCELLED);
        InApps.purchase("coins_small");
        assertEquals(List.of("result:fail,errorcode:3,errormsg:errormsg", "result:fail,errorcode:-1,errormsg:errormsg"),
                ShadowInApps.purchases);
        assertFalse(logged("BDGameSDK", "onRechargeSuccess"));

        // A second result for the same purchase, or one with no purchase pending, is dropped.
        InApps inApps = new InApps(controller.get(), "player", "unicom");
        // No purchase is pending, so this error is dropped.
        inApps.onBillingError(5);
        InApps.purchase("remove_ads");
        // remove_ads was already reported as failed with code 3 when EgamePay answered, so this
        // second result for the same purchase adds nothing; the stats line for it shows
        // paymentType 8 here, against 9 in the telecom purchase above.
        inApps.onBillingError(6);
        assertEquals("result:fail,errorcode:3,errormsg:errormsg", ShadowInApps.purchases.get(2));
        assertEquals(3, ShadowInApps.purchases.size());
        assertTrue(log("BDGameSDK").toString().contains(" remove_ads price=10.0 amount=1 paymentType=8 "));
    }

    @Test
    public void requestDetailsSendsProductDataOrNotOk() {
        InApps.requestDetails("coins_small");
        InApps.requestDetails("unknown");
        // micros is the price times one million, 2.00 giving 2000000.0, and description carries
        // the amount, 200; an unknown id gives ok:false with empty strings and 0.0.
        assertEquals(List.of("ok:true,micros:2000000.0,currency:CNY,title:coins_small,price:2.00,productId:coins_small,description:200",
                "ok:false,micros:0.0,currency:,title:,price:,productId:unknown,description:"), ShadowInApps.details);
    }

    @Test
    public void statsAreSetUpAndFollowTheScreen() {
        // The channel is AppActivity's market, and the stats' resume and pause follow the
        // activity's own.
        assertTrue(logged("StatSDKService", "setAppChannel channel=telecom save=true key=YOUR_BAIDU_MTJ_KEY"));
        assertTrue(logged("StatSDKService", "setAppVersionName 1.0 "));
        assertTrue(logged("BDGameSDK", "setAccount YOUR_ACCOUNT_ID "));
        assertTrue(logged("StatSDKService", "onResume key=YOUR_BAIDU_MTJ_KEY"));
        controller.pause();
        assertTrue(logged("StatSDKService", "onPause key=YOUR_BAIDU_MTJ_KEY"));
        InApps.consume("hint");
        // consume is logged with an amount of 100.
        assertTrue(logged("BDGameSDK", "onUse hint amount=100 "));
    }

    @Test
    public void showMoreAppOpensMoreGamesPage() {
        new InApps(controller.get(), "player", "telecom").showMoreApp();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
    }

    @Test
    public void backOpensExitDialogWhoseCancelKeepsTheGame() {
        AppActivity activity = controller.get();
        // Back is consumed and opens the exit dialog; its negative button cancels it, and the game
        // keeps running.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
