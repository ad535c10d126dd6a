// Stand-in for the Batch SDK (ad and offer service, not served): the store of view counts that the ads module hands to a loader.
package com.batch.android.ads;

import com.batch.android.constraints.Capping;

public interface AdDataSource {
    /** The stored capping for the key, or null. */
    Capping getCapping(String key);
}
