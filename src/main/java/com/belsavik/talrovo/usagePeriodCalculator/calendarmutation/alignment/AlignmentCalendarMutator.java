package com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.alignment;

import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment;

import java.util.Calendar;

/**
 * Moves a calendar, set to the start of a day, to the start its alignment gives.
 */
public interface AlignmentCalendarMutator<T extends Alignment> {

    Calendar modify(Calendar calendar, T alignment) throws UsagePeriodSpecificationException;
}
