// Stand-in for the Batch SDK (ad and offer service, not served): an offer and the features it unlocks.
package com.batch.android;

import java.util.List;

public class Offer {
    private final List<Feature> features;

    public Offer(List<Feature> features) {
        this.features = features;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        return "Offer" + features;
    }
}
