// Stand-in for the Batch SDK (ad and offer service, not served): one variant of an ad file, with the URL it downloads from.
package com.batch.android.ads;

public class Declination {
    public enum Flag {
        /** The mask ALL.value - 1, which loading mode 1 asks for. */
        REDUCED(2),
        ALL(3);

        public final int value;

        Flag(int value) {
            this.value = value;
        }

        public static Flag fromValue(int value) {
            for (Flag flag : values()) {
                if (flag.value == value) {
                    return flag;
                }
            }
            throw new IllegalArgumentException("Unknown flag " + value);
        }
    }

    private final String identifier;
    private final Flag flag;
    private final String source;

    public Declination(String identifier, Flag flag, String source) {
        this.identifier = identifier;
        this.flag = flag;
        this.source = source;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Flag getFlag() {
        return flag;
    }

    public String getSource() {
        return source;
    }
}
