/*
 * Immutable holder for a parsed usage-period specification: a required duration plus an optional
 * alignment, day-start adjustment and minimum duration. asString rebuilds the text form by joining
 * the present parts with SEP, and toString returns that same text. equals and hashCode go over all
 * four fields.
 */
package com.belsavik.talrovo.usagePeriodCalculator.model;

import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.Duration;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.MinDuration;

import java.util.Objects;

public final class UsagePeriodSpecData implements UsagePeriodSpec {

    public static final String SEP = ",";

    private final Duration duration;
    private final Alignment alignment;
    private final DayStartAdjustment dayStartAdjustment;
    private final MinDuration minDuration;

    public UsagePeriodSpecData(final Duration duration,
                               final Alignment alignment,
                               final DayStartAdjustment dayStartAdjustment,
                               final MinDuration minDuration) {
        // Only the duration is checked here; the other three may be null, and the calculator
        // handles a null alignment or minimum duration but needs a non-null day-start adjustment.
        this.duration = Objects.requireNonNull(duration);
        this.alignment = alignment;
        this.dayStartAdjustment = dayStartAdjustment;
        this.minDuration = minDuration;
    }

    @Override
    public Duration duration() {
        return duration;
    }

    @Override
    public Alignment alignment() {
        return alignment;
    }

    @Override
    public DayStartAdjustment dayStartAdjustment() {
        return dayStartAdjustment;
    }

    @Override
    public MinDuration minDuration() {
        return minDuration;
    }

    @Override
    public String asString() {
        // Order is fixed as duration, alignment, adjustment, minimum duration, e.g. a week
        // alignment of 2 appends ",ALIGNMENT=WMon" after the duration text.
        final StringBuilder builder = new StringBuilder(duration.toString());

        if (alignment != null) {
            builder.append(SEP).append(alignment);
        }
        // A zero adjustment is left out of the text just like a missing one.
        if (dayStartAdjustment != null && dayStartAdjustment.isNotNil()) {
            builder.append(SEP).append(dayStartAdjustment);
        }
        if (minDuration != null) {
            builder.append(SEP).append(minDuration);
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        return asString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final UsagePeriodSpecData that = (UsagePeriodSpecData) o;
        return Objects.equals(duration, that.duration) &&
                Objects.equals(alignment, that.alignment) &&
                Objects.equals(dayStartAdjustment, that.dayStartAdjustment) &&
                Objects.equals(minDuration, that.minDuration);
    }

    @Override
    public int hashCode() {
        return Objects.hash(duration, alignment, dayStartAdjustment, minDuration);
    }

}
