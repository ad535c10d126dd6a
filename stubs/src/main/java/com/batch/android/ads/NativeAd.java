// Stand-in for the Batch SDK (ad and offer service, not served): a native ad.
package com.batch.android.ads;

import com.batch.android.constraints.Constraint;

public class NativeAd extends Ad {
    public NativeAd(String id, String viewableId, AdFile file, Constraint constraint) {
        super(id, viewableId, AdFormat.NATIVE, file, constraint);
    }
}
