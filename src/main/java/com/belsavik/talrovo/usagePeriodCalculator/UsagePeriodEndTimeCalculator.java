package com.belsavik.talrovo.usagePeriodCalculator;

import com.belsavik.talrovo.usagePeriodCalculator.model.UsagePeriodSpec;

import java.util.TimeZone;

/**
 * Works out when a usage period that takes effect at a given time starts and ends, in a time zone,
 * bounded by the latest time its ticket may be used.
 */
public interface UsagePeriodEndTimeCalculator {

    UsagePeriodCalculationResult calculateUsagePeriodEndTime(
            UsagePeriodSpec usagePeriodSpec,
            long effectiveFrom,
            TimeZone timeZone,
            long cutoffTimestamp,
            long maxActivationTimestamp
    ) throws UsagePeriodSpecificationException;
}
