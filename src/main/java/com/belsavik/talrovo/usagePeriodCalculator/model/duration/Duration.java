/*
 * Pairs a key with a DurationSpec and prints them as key=spec; MinDuration reuses the class under
 * its own key.
 */
package com.belsavik.talrovo.usagePeriodCalculator.model.duration;

/**
 * How long a usage period lasts from its start, e.g. "DURATION=1D".
 */
public class Duration {

    public static final String KEY = "DURATION";

    private final String key;
    private final DurationSpec spec;

    public Duration(final DurationSpec spec) {
        this(KEY, spec);
    }

    /**
     * Subclasses pass their own key here, so toString prints, for example, MINDURATION=2H.
     */
    protected Duration(final String key, final DurationSpec spec) {
        this.key = key;
        this.spec = spec;
    }

    public DurationSpec spec() {
        return spec;
    }

    @Override
    public String toString() {
        return key + "=" + spec;
    }
}
