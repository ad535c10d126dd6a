/*
 * Checks OfferResultHandler in two ways. One test queues a result in Batch.Unlock.pending and
 * starts AppActivity, so its AppGratisBatch delivers the offers to the native-side shadow. The
 * other tests call the handler directly with a callback object that records offers in toRuntime
 * and runs tasks at once. Offers sent to the unlock listener are collected in toListener, and
 * everything else is read back from Batch's log through ShadowLog. The shadow's redeemed list is
 * static and is cleared before each test.
 */
package com.batch.android.m.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.batch.android.m.a.n;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.runtime.State;
import com.batch.android.runtime.StateAction;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.nativeside.ShadowAppGratisBatch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Redeemed offers, from AppActivity's start to the native side, and OfferResultHandler's branches. */
@RunWith(RobolectricTestRunner.class)
public class OfferResultHandlerTest {
    private final List<Offer> toRuntime = new ArrayList<>();
    private final List<Offer> toListener = new ArrayList<>();
    private OfferResultHandler handler;

    @Before
    public void setUp() {
        ShadowAppGratisBatch.redeemed.clear();
        Batch.Unlock.setUnlockListener(new BatchUnlockListener() {
            @Override
            public void onRedeemAutomaticOffer(Offer offer) {
                toListener.add(offer);
            }
        });
        // Running each task inline makes the handler finish its work inside handler.a, so
        // assertions can follow right after the call.
        handler = new OfferResultHandler(new com.batch.android.j.c() {
            @Override
            public void a(Offer offer) {
                toRuntime.add(offer);
            }

            @Override
            public void a(Runnable task) {
                task.run();
            }
        });
    }

    private static Offer offer(String reference, String value) {
        List<Feature> features = new ArrayList<>();
        features.add(new Feature(reference, value));
        return new Offer(features);
    }

    private static List<String> batchLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Batch")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Depends on run calling the action before it returns; if it ran later, this would return null
     * and the state assertions would fail.
     */
    private static State state() {
        final State[] state = new State[1];
        RuntimeManager.getInstance().run(new StateAction() {
            @Override
            public void run(State current) {
                state[0] = current;
            }
        });
        return state[0];
    }

    @Test
    public void redeemedOfferReachesNativeSideFromAppStart() {
        n result = new n();
        Offer offer = offer("a", "1");
        offer.getFeatures().add(new Feature("b", "2"));
        result.f.add(offer);
        Batch.Unlock.pending.add(result);

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The API key comes from AppActivity's onCreate; the state is READY while the activity is
        // started and OFF once it is stopped.
        assertTrue(batchLog().contains("config set, api key YOUR_BATCH_API_KEY"));
        assertEquals(State.READY, state());
        // Delivery to the native side is posted to the main looper, so it has to be idled before
        // redeemed is checked; each entry lists an offer's features as reference:value, each
        // followed by a comma.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a:1,", "a:1,b:2,"), ShadowAppGratisBatch.redeemed);

        controller.newIntent(new Intent("redeem"));
        controller.pause().stop();
        assertEquals(State.OFF, state());
        controller.destroy();
        assertTrue(batchLog().contains("new intent Intent { act=redeem }"));
        assertTrue(batchLog().get(batchLog().size() - 1).startsWith("destroyed with org.cocos2dx.cpp.AppActivity"));
    }

    @Test
    public void nullRuntimeManagerIsRefused() {
        // The constructor refuses null at once, with the message runtimeManager==null.
        try {
            new OfferResultHandler(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("runtimeManager==null", expected.getMessage());
        }
    }

    @Test
    public void offersGoToRuntimeAndListener() {
        n result = new n();
        Offer kept = offer("i", "1");
        Offer restored = offer("h", "1");
        Offer redeemed = offer("f", "1");
        result.i.add(kept);
        result.h.add(restored);
        result.f.add(redeemed);
        result.g = "G";
        // The i list goes to the runtime callback; the h list and then the f list go to the unlock
        // listener, in that order. g is only logged, and with no code set, no code line is logged.
        handler.a(result);
        assertEquals(List.of(kept), toRuntime);
        assertEquals(List.of(restored, redeemed), toListener);
        assertTrue(batchLog().contains("s.a g=G"));
        assertFalse(batchLog().toString().contains("code "));
    }

    @Test
    public void codeResultsByStatus() {
        n success = new n();
        success.a = "C1";
        success.b = com.batch.android.e.c.SUCCESS;
        success.e = offer("x", "1");
        handler.a(success);

        n conditional = new n();
        conditional.a = "C2";
        conditional.b = com.batch.android.e.c.CONDITIONAL;
        conditional.d = "D";
        handler.a(conditional);

        n conditionalWithoutD = new n();
        conditionalWithoutD.a = "C3";
        conditionalWithoutD.b = com.batch.android.e.c.CONDITIONAL;
        conditionalWithoutD.c = "M";
        handler.a(conditionalWithoutD);

        n invalid = new n();
        invalid.a = "C4";
        invalid.b = com.batch.android.e.c.INVALID;
        handler.a(invalid);

        assertEquals(List.of("code C1 redeemed Offer[x=1]", "s.a code=C2 d=D", "code C3 failed UNEXPECTED_ERROR M",
                "code C4 failed INVALID_CODE null"), batchLog());
        assertTrue(toListener.isEmpty());
    }

    @Test
    public void failureIsReportedOnlyWithCode() {
        // A failure is logged only when a code comes with it; the call with a null code leaves no
        // trace.
        handler.a(FailReason.NETWORK_ERROR, null);
        handler.a(FailReason.NETWORK_ERROR, "C5");
        assertEquals(List.of("code C5 failed NETWORK_ERROR null"), batchLog());
    }
}
