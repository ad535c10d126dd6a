// Stand-in for the Batch SDK (ad and offer service, not served): the listener of a native ad load.
package com.batch.android;

public interface BatchNativeAdListener {
    void onAdReady(BatchNativeAd nativeAd);

    void onFailToLoadNativeAd(BatchNativeAd nativeAd, BatchAdsError error);
}
