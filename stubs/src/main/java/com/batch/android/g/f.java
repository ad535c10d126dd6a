// Stand-in for the Batch SDK (ad and offer service, not served): the offer dispatcher that the code names g.f. Offers go to
// the unlock listener; redeem results are logged.
package com.batch.android.g;

import com.batch.android.BatchUnlockListener;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.Logger;

public final class f {
    private static final f INSTANCE = new f();
    public volatile BatchUnlockListener listener;

    public static f h() {
        return INSTANCE;
    }

    public void a(Offer offer) {
        Logger.debug("offer to listener " + offer);
        if (listener != null) {
            listener.onRedeemAutomaticOffer(offer);
        }
    }

    public void a(String code, Offer offer) {
        Logger.debug("code " + code + " redeemed " + offer);
    }

    public void a(String code, FailReason reason, String c) {
        Logger.debug("code " + code + " failed " + reason + " " + c);
    }
}
