// Stand-in for the Batch SDK (ad and offer service, not served): the key of a placement in a format.
package com.batch.android.utils;

import com.batch.android.ads.AdFormat;

public final class PlacementUtils {
    public static String getKey(String placement, AdFormat format) {
        return format + "/" + placement;
    }
}
