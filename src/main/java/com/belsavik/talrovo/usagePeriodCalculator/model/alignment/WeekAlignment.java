/*
 * Aligns to a day of the week, printed as ALIGNMENT=W followed by the day's short name.
 */
package com.belsavik.talrovo.usagePeriodCalculator.model.alignment;

public final class WeekAlignment extends Alignment {

    public static final String PREFIX = "W";
    private static final String[] daysOfTheWeek = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    public WeekAlignment(final Integer value) {
        super(value);
    }

    @Override
    public String alignmentType() {
        return PREFIX;
    }

    @Override
    public String toString() {
        // Value must be 1 to 7, as in Calendar.SUNDAY to SATURDAY; 1 gives WSun.
        return "ALIGNMENT=" + PREFIX + daysOfTheWeek[value-1];
    }

}
