// Stand-in for the Batch SDK (ad and offer service, not served): the listener of a placement call.
package com.batch.android.webservice.ads;

import com.batch.android.FailReason;

public interface PlacementWebserviceListener {
    void onFailure(FailReason reason);

    void onSuccess(PlacementResponse response);
}
