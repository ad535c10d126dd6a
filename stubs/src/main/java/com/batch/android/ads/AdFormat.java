// Stand-in for the Batch SDK (ad and offer service, not served): the formats of ads.
package com.batch.android.ads;

public enum AdFormat {
    INTERSTITIAL, NATIVE
}
