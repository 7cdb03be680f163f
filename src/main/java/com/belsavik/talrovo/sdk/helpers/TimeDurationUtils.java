package com.belsavik.talrovo.sdk.helpers;

import java.util.concurrent.TimeUnit;

/**
 * Splits a duration into whole days and the hours left over.
 */
public class TimeDurationUtils {

    public int getDaysFromMilliseconds(final long milliseconds) {
        return (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
    }

    public int getHoursFromMillisecondsThatAreNotADay(final long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toHours(milliseconds) % 24);
    }
}
