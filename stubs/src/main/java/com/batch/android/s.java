// Stand-in for the Batch SDK (ad and offer service, not served): the offer step that the code names s; it logs what it is given.
package com.batch.android;

import com.batch.android.core.Logger;

public final class s {
    public static void a(com.batch.android.j.c runtimeManager, String g) {
        Logger.debug("s.a g=" + g);
    }

    public static void a(com.batch.android.j.c runtimeManager, String code, String d) {
        Logger.debug("s.a code=" + code + " d=" + d);
    }
}
