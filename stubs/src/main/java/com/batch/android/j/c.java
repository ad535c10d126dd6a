// Stand-in for the Batch SDK (ad and offer service, not served): the runtime manager that OfferResultHandler is given.
package com.batch.android.j;

import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.runtime.RuntimeManager;

public class c {
    public void a(Offer offer) {
        Logger.debug("runtime keeps " + offer);
    }

    /** Runs the task on the main thread. */
    public void a(Runnable task) {
        RuntimeManager.getInstance().post(task);
    }
}
