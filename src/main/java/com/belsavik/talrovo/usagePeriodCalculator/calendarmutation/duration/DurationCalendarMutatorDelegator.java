package com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.duration;

import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.DurationSpec;

import java.util.Calendar;

/**
 * Adds a duration by its unit. Minutes and hours are added as they are; days, weeks, months and
 * years count whole days, so the calendar then goes back to the start of its day: "1D" from any time
 * of a day ends at the start of the next.
 */
public class DurationCalendarMutatorDelegator implements DurationSpecCalendarMutator {

    @Override
    public Calendar modify(final Calendar calendar, final DurationSpec durationSpec) throws UsagePeriodSpecificationException {
        final int field = field(durationSpec.unit());
        if (durationSpec.amount() <= 0) {
            throw new UsagePeriodSpecificationException("Unsupported duration " + durationSpec);
        }
        calendar.add(field, durationSpec.amount());
        if (field != Calendar.MINUTE && field != Calendar.HOUR_OF_DAY) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    private static int field(final String unit) throws UsagePeriodSpecificationException {
        switch (unit) {
            case "MIN": return Calendar.MINUTE;
            case "H": return Calendar.HOUR_OF_DAY;
            case "D": return Calendar.DAY_OF_MONTH;
            case "W": return Calendar.WEEK_OF_YEAR;
            case "MON": return Calendar.MONTH;
            case "Y": return Calendar.YEAR;
            default: throw new UsagePeriodSpecificationException("Unknown duration unit " + unit);
        }
    }
}
