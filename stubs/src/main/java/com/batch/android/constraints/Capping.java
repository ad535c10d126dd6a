// Stand-in for the Batch SDK (ad and offer service, not served): the view counts kept for a key.
package com.batch.android.constraints;

public class Capping {
    private final String key;
    private final int daily;
    private final int lifetime;

    public Capping(String key, int daily, int lifetime) {
        this.key = key;
        this.daily = daily;
        this.lifetime = lifetime;
    }

    public Capping(String key) {
        this(key, 0, 0);
    }

    public Capping(ModuleType module) {
        this(module.toString());
    }

    public int getDaily() {
        return daily;
    }

    public int getLifetime() {
        return lifetime;
    }
}
