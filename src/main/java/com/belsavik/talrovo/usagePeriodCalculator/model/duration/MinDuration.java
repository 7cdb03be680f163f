package com.belsavik.talrovo.usagePeriodCalculator.model.duration;

/**
 * The least a usage period lasts from the time it takes effect, e.g. "MINDURATION=2H".
 */
public final class MinDuration extends Duration {

    public static final String KEY = "MINDURATION";

    public MinDuration(final DurationSpec spec) {
        super(KEY, spec);
    }
}
