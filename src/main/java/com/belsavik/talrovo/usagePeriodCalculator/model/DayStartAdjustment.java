/*
 * Represents a signed day-start shift in whole seconds, which the calculator uses as a millisecond
 * offset and which prints as DAYSTART=[-]HH:mm:ss.
 */
package com.belsavik.talrovo.usagePeriodCalculator.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

public final class DayStartAdjustment {

    public static final String FORMAT = "HH:mm:ss";

    public static final String KEY = "DAYSTART";

    private final int seconds;

    public DayStartAdjustment(final int seconds) {
        this.seconds = seconds;
    }

    public boolean isNegative() {
        return seconds < 0;
    }

    public boolean isNotNil() {
        return seconds != 0;
    }

    public int seconds() {
        return seconds;
    }

    /**
     * Computed in int arithmetic, so the result stays exact only while the absolute seconds are at
     * most 2,147,483.
     */
    public int millis() {
        return seconds * 1000;
    }

    @Override
    public String toString() {
        return KEY + "=" + (isNegative() ? "-" : "") + valueAsTime();
    }

    private String valueAsTime() {
        final Calendar calendar = new GregorianCalendar();
        // The lenient calendar rolls the absolute seconds into hours and minutes, e.g. -3,661
        // prints DAYSTART=-01:01:01; values of a day or more wrap because only HH:mm:ss is shown.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, (isNegative() ? -seconds : seconds));
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(FORMAT, Locale.ENGLISH).format(calendar.getTime());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final DayStartAdjustment that = (DayStartAdjustment) o;
        return seconds == that.seconds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(seconds);
    }

}
