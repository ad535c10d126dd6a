// Stand-in for the Batch SDK (ad and offer service, not served): the runtime's context and state. Actions run at once,
// one at a time; posted tasks run on the main looper.
package com.batch.android.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RuntimeManager {
    private static final RuntimeManager INSTANCE = new RuntimeManager();
    private Context context;
    private State state = State.OFF;

    public static RuntimeManager getInstance() {
        return INSTANCE;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void setState(State state) {
        this.state = state;
    }

    public synchronized void run(StateAction action) {
        action.run(state);
    }

    public synchronized void runIf(State wanted, Runnable task) {
        if (state == wanted) {
            task.run();
        }
    }

    public void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
