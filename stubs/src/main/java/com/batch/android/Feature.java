// Stand-in for the Batch SDK (ad and offer service, not served): a feature that an offer unlocks.
package com.batch.android;

public class Feature {
    private final String reference;
    private final String value;

    public Feature(String reference, String value) {
        this.reference = reference;
        this.value = value;
    }

    public String getReference() {
        return reference;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return reference + "=" + value;
    }
}
