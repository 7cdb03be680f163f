package com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.alignment;

import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.DateAlignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.WeekAlignment;

import java.util.Calendar;

/**
 * Applies an alignment by its type. A week alignment goes back to the latest day that is its day of
 * the week (the day itself when it is); a date alignment goes to its fixed date. The time of day is
 * kept.
 */
public class AlignmentCalendarMutatorDelegator implements AlignmentCalendarMutator<Alignment> {

    @Override
    public Calendar modify(final Calendar calendar, final Alignment alignment) throws UsagePeriodSpecificationException {
        if (alignment instanceof WeekAlignment) {
            final int dayOfWeek = alignment.value();
            if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
                throw new UsagePeriodSpecificationException("No day of the week " + dayOfWeek);
            }
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - dayOfWeek + 7) % 7));
            return calendar;
        }
        if (alignment instanceof DateAlignment) {
            final Calendar date = ((DateAlignment) alignment).asFixedDateAlignedCalendar();
            calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            return calendar;
        }
        throw new UsagePeriodSpecificationException("Unknown alignment " + alignment.alignmentType());
    }
}
