// Stand-in for the Batch SDK (ad and offer service, not served): an ad's file, held as declinations by flag.
package com.batch.android.ads;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class AdFile {
    private final Map<Declination.Flag, Declination> declinations = new EnumMap<>(Declination.Flag.class);

    public AdFile(Declination... declinations) {
        for (Declination declination : declinations) {
            this.declinations.put(declination.getFlag(), declination);
        }
    }

    public Declination getDeclination(Declination.Flag flag) {
        return declinations.get(flag);
    }

    public Collection<Declination> getDeclinations() {
        return declinations.values();
    }
}
