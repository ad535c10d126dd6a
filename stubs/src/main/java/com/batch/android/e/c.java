// Stand-in for the Batch SDK (ad and offer service, not served): the status of a redeem result.
package com.batch.android.e;

public enum c {
    SUCCESS, CONDITIONAL, INVALID
}
