package com.belsavik.talrovo.usagePeriodCalculator.model;

import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.Duration;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.MinDuration;

/**
 * A usage period: how long it lasts, optionally where it starts (an alignment), when the day
 * starts, and its minimum duration.
 */
public interface UsagePeriodSpec {

    Duration duration();

    Alignment alignment();

    DayStartAdjustment dayStartAdjustment();

    MinDuration minDuration();

    /**
     * The specification as text, e.g. "DURATION=1D,DAYSTART=04:30:00".
     */
    String asString();
}
