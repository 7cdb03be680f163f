/*
 * Declares a step that moves a calendar forward by a duration specification and reports one it
 * cannot apply by throwing UsagePeriodSpecificationException.
 */
package com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.duration;

import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.DurationSpec;

import java.util.Calendar;

/**
 * Moves a calendar on by a duration.
 */
public interface DurationSpecCalendarMutator {

    Calendar modify(Calendar calendar, DurationSpec durationSpec) throws UsagePeriodSpecificationException;
}
