/*
 * Aligns to a fixed calendar date, stored as a day count from the UTC epoch constant, rebuilt as a
 * UTC Calendar and printed as ALIGNMENT=F followed by dd-MMM-yyyy.
 */
package com.belsavik.talrovo.usagePeriodCalculator.model.alignment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class DateAlignment extends Alignment {

    public static final String PREFIX = "F";
    public static final long ALIGNMENT_DATE_EPOCH = 1577836800000L; // 2020-Jan-01 : UTC.

    public static final String ALIGNMENT_DATE_FORMAT = "dd-MMM-yyyy";
    public static final TimeZone ALIGNMENT_DATE_TIMEZONE = TimeZone.getTimeZone("UTC");

    public DateAlignment(final Integer value) {
        super(value);
    }

    @Override
    public String alignmentType() {
        return PREFIX;
    }

    @Override
    public String toString() {
        return "ALIGNMENT=" + PREFIX + convertToDateFormat();
    }

    private String convertToDateFormat() {
        final long optionalOffsetValueAsEpoch = offsetValueAsTimestamp();
        // The month abbreviation comes from the default locale, since no locale is passed.
        final DateFormat dateFormat =  new SimpleDateFormat(ALIGNMENT_DATE_FORMAT);
        dateFormat.setTimeZone(ALIGNMENT_DATE_TIMEZONE);
        return dateFormat.format(optionalOffsetValueAsEpoch);
    }

    private long offsetValueAsTimestamp() {
        return asFixedDateAlignedCalendar().getTimeInMillis();
    }

    public Calendar asFixedDateAlignedCalendar() {
        final Calendar alignedCalendar = Calendar.getInstance(ALIGNMENT_DATE_TIMEZONE);
        alignedCalendar.setTimeInMillis(ALIGNMENT_DATE_EPOCH);
        // Adding to DAY_OF_YEAR carries into month and year, so value 31 gives 01-Feb-2020 and
        // value 366 gives 01-Jan-2021, 2020 being a leap year; negative values go before the
        // epoch.
        alignedCalendar.add(Calendar.DAY_OF_YEAR, value);
        return alignedCalendar;
    }
}
