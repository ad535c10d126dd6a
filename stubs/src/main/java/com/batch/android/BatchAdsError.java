// Stand-in for the Batch SDK (ad and offer service, not served): why a native ad did not load.
package com.batch.android;

public enum BatchAdsError {
    UNEXPECTED_ERROR, UNKNOWN_PLACEMENT, NETWORK_ERROR, NO_AD_AVAILABLE
}
