// Stand-in for the Batch SDK (ad and offer service, not served): the native ad object that a loader fills in.
package com.batch.android;

import com.batch.android.ads.NativeAd;

public class BatchNativeAd {
    public enum State { LOADING, LOAD_FAILED, READY }

    private final String placementReference;
    private volatile State state;
    private volatile NativeAd internalData;

    public BatchNativeAd(String placementReference) {
        this.placementReference = placementReference;
    }

    public String getPlacementReference() {
        return placementReference;
    }

    public State getState() {
        return state;
    }

    public void _setState(State state) {
        this.state = state;
    }

    public void _setInternalData(NativeAd ad) {
        this.internalData = ad;
    }
}
