// Stand-in for the Batch SDK (ad and offer service, not served): daily and lifetime view limits.
package com.batch.android.constraints;

public class Constraint {
    final int maxDaily;
    final int maxLifetime;

    public Constraint(int maxDaily, int maxLifetime) {
        this.maxDaily = maxDaily;
        this.maxLifetime = maxLifetime;
    }
}
