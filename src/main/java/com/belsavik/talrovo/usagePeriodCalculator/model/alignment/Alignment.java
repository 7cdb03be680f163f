package com.belsavik.talrovo.usagePeriodCalculator.model.alignment;

/**
 * Where a usage period starts, relative to the day it takes effect on. The value's meaning depends
 * on the type: a day of the week (WeekAlignment) or a fixed date (DateAlignment).
 */
public abstract class Alignment {

    protected final Integer value;

    protected Alignment(final Integer value) {
        this.value = value;
    }

    public Integer value() {
        return value;
    }

    /**
     * The prefix that names the type in the specification's text ("W", "F").
     */
    public abstract String alignmentType();
}
