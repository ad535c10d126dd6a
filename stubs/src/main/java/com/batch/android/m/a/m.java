// Stand-in for the Batch SDK (ad and offer service, not served): the listener of an unlock webservice result.
package com.batch.android.m.a;

import com.batch.android.FailReason;

public interface m {
    void a(FailReason failReason, String redeemCode);

    void a(n result);
}
