// Stand-in for the Batch SDK (ad and offer service, not served): the state of the runtime.
package com.batch.android.runtime;

public enum State {
    OFF, READY
}
