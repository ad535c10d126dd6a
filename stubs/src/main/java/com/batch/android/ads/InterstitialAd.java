// Stand-in for the Batch SDK (ad and offer service, not served): an interstitial ad, ready once its file is downloaded.
package com.batch.android.ads;

import com.batch.android.constraints.Constraint;

public class InterstitialAd extends Ad {
    private volatile boolean downloaded;

    public InterstitialAd(String id, String viewableId, AdFile file, Constraint constraint) {
        super(id, viewableId, AdFormat.INTERSTITIAL, file, constraint);
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isReady() {
        return downloaded;
    }
}
