// Stand-in for the Batch SDK (ad and offer service, not served): the listener of redeemed offers.
package com.batch.android;

public interface BatchUnlockListener {
    void onRedeemAutomaticOffer(Offer offer);
}
