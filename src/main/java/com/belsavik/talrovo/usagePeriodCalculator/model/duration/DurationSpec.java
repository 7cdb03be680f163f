package com.belsavik.talrovo.usagePeriodCalculator.model.duration;

/**
 * An amount of a unit of time, written as amount then unit: "30MIN", "2H", "1D", "1W", "1MON" or
 * "1Y". Days and longer count whole days (DurationCalendarMutatorDelegator).
 */
public final class DurationSpec {

    private final int amount;
    private final String unit;

    public DurationSpec(final int amount, final String unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public int amount() {
        return amount;
    }

    public String unit() {
        return unit;
    }

    @Override
    public String toString() {
        return amount + unit;
    }
}
