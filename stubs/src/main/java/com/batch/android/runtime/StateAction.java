// Stand-in for the Batch SDK (ad and offer service, not served): an action run with the runtime's state.
package com.batch.android.runtime;

public interface StateAction {
    void run(State state);
}
