/*
 * Computes when a ticket's usage period ends. It parses the ticket's usagePeriod text into a
 * UsagePeriodSpecData and passes it to UsagePeriodEndTimeCalculator along with a start time, the
 * configured time zone and the ticket's validity bounds. The static parse() and its value readers
 * turn each SEP-separated part into the calculator's model types and raise
 * UsagePeriodSpecificationException when a part can't be read. execute turns that exception into a
 * failed JobResult through the converter. A ticket without a usagePeriod succeeds with an info
 * that has no end date.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculationResult;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodEndTimeCalculator;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;
import com.belsavik.talrovo.usagePeriodCalculator.model.DayStartAdjustment;
import com.belsavik.talrovo.usagePeriodCalculator.model.UsagePeriodSpec;
import com.belsavik.talrovo.usagePeriodCalculator.model.UsagePeriodSpecData;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.DateAlignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.WeekAlignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.Duration;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.DurationSpec;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.MinDuration;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * The usage period of a ticket that has one (the backend's "usagePeriod", written as
 * UsagePeriodSpecData.asString() writes it): it takes effect at the first activation, or now for a
 * ticket not yet activated, and ends at the latest at the ticket's validity end. A period cut short
 * by that end needs the duration warning. A specification that can't be read or applied fails.
 */
public class UsagePeriodProcessorJob {

    /**
     * The whole value must match: one to nine digits, then one or more capital letters. "15M"
     * gives 15 and "M", while "1.5H" and "15m" fail. Nine digits at most keep Integer.parseInt
     * within int range.
     */
    private static final Pattern DURATION = Pattern.compile("(\\d{1,9})([A-Z]+)");

    @Nonnull
    private final UsagePeriodEndTimeCalculator usagePeriodEndTimeCalculator;
    @Nonnull
    private final TimeZone timeZone;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public UsagePeriodProcessorJob(@Nonnull final UsagePeriodEndTimeCalculator usagePeriodEndTimeCalculator,
                                   @Nonnull final TimeZone timeZone,
                                   @Nonnull final CurrentTimeProvider currentTimeProvider,
                                   @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.usagePeriodEndTimeCalculator = usagePeriodEndTimeCalculator;
        this.timeZone = timeZone;
        this.currentTimeProvider = currentTimeProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<UsagePeriodInfo> execute(@Nonnull final Ticket ticket) {
        if (ticket.getUsagePeriod() == null) {
            // Matches the success below with the first flag false, no end date and no truncation.
            return JobResult.successResult(new UsagePeriodInfo(false, null, false));
        }
        final Long firstActivation = ticket.getActivationDetails().getFirstActivationTimestamp();
        try {
            // A ticket first activated at T starts its period at T even when this runs later. A
            // ticket never activated starts it at the clock's current time, so its computed end
            // moves forward on each call until the first activation.
            final UsagePeriodCalculationResult result = usagePeriodEndTimeCalculator.calculateUsagePeriodEndTime(
                    parse(ticket.getUsagePeriod()),
                    firstActivation != null ? firstActivation : currentTimeProvider.provide(),
                    timeZone,
                    ticket.getValidityPeriod().getValidFromTimestamp(),
                    ticket.getValidityPeriod().getValidToTimestamp());
            return JobResult.successResult(new UsagePeriodInfo(
                    true, new Date(result.getCalculatedExpiryTimestamp()), result.isTruncatedByExpiry()));
        } catch (final UsagePeriodSpecificationException e) {
            // Reading errors from parse() arrive here, as does any
            // UsagePeriodSpecificationException the calculator throws.
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
    }

    /**
     * Reads "DURATION=1D,ALIGNMENT=WMon,DAYSTART=04:30:00,MINDURATION=2H": a duration, then any of the
     * others. A date alignment is written "F01-Feb-2020". Without a day start the day starts at midnight.
     */
    @Nonnull
    private static UsagePeriodSpec parse(@Nonnull final String text) throws UsagePeriodSpecificationException {
        Duration duration = null;
        Alignment alignment = null;
        // Without DAYSTART the spec still gets a non-null adjustment of zero seconds.
        DayStartAdjustment dayStartAdjustment = new DayStartAdjustment(0);
        MinDuration minDuration = null;
        // Parts are read in order, and a key given twice keeps its last value. An empty
        // usagePeriod splits into one empty part and fails as unknown.
        for (final String part : text.split(UsagePeriodSpecData.SEP)) {
            final int equals = part.indexOf('=');
            final String value = part.substring(equals + 1);
            // A part with no '=' has equals -1. Its value is then the whole part, and the whole
            // part is switched on as the key.
            switch (equals < 0 ? part : part.substring(0, equals)) {
                case Duration.KEY:
                    duration = new Duration(durationSpec(value));
                    break;
                case MinDuration.KEY:
                    minDuration = new MinDuration(durationSpec(value));
                    break;
                case DayStartAdjustment.KEY:
                    dayStartAdjustment = new DayStartAdjustment(seconds(value));
                    break;
                case "ALIGNMENT":
                    alignment = alignment(value);
                    break;
                default:
                    throw new UsagePeriodSpecificationException("Unknown usage period part " + part);
            }
        }
        // Only the duration is required; alignment and minimum duration stay null when absent.
        if (duration == null) {
            throw new UsagePeriodSpecificationException("No duration in usage period " + text);
        }
        return new UsagePeriodSpecData(duration, alignment, dayStartAdjustment, minDuration);
    }

    @Nonnull
    private static DurationSpec durationSpec(@Nonnull final String value) throws UsagePeriodSpecificationException {
        final Matcher matcher = DURATION.matcher(value);
        if (!matcher.matches()) {
            throw new UsagePeriodSpecificationException("Unreadable duration " + value);
        }
        // "2H" gives group 1 "2" and group 2 "H"; the letters are not checked against any list
        // here.
        return new DurationSpec(Integer.parseInt(matcher.group(1)), matcher.group(2));
    }

    /**
     * "04:30:00" is 16200 seconds, "-00:30:00" is -1800.
     */
    private static int seconds(@Nonnull final String value) throws UsagePeriodSpecificationException {
        final boolean negative = value.startsWith("-");
        // The sign is stripped before splitting, so "-00:30:00" splits into 00, 30 and 00 and the
        // sum is negated.
        final String[] time = value.substring(negative ? 1 : 0).split(":");
        try {
            // Fewer than three fields raise ArrayIndexOutOfBoundsException, caught below, while a
            // fourth field is ignored: "04:30:00:99" reads as 16200. Fields are not range-checked,
            // so "00:90:00" gives 5400.
            final int seconds = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
            return negative ? -seconds : seconds;
        } catch (final NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new UsagePeriodSpecificationException("Unreadable day start " + value);
        }
    }

    @Nonnull
    private static Alignment alignment(@Nonnull final String value) throws UsagePeriodSpecificationException {
        if (value.startsWith(WeekAlignment.PREFIX)) {
            // substring(1) drops a one-character prefix. The rest is matched case-sensitively
            // against the English short weekdays, whose array leaves index 0 unused and holds
            // Sunday to Saturday at 1 to 7. "Mon" gives 2, while "mon" gives -1 and fails.
            final int day = Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays()).indexOf(value.substring(1));
            // day > 0 rejects both a miss (-1) and the unused slot at index 0.
            if (day > 0) {
                return new WeekAlignment(day);
            }
        } else if (value.startsWith(DateAlignment.PREFIX)) {
            final SimpleDateFormat format = new SimpleDateFormat(DateAlignment.ALIGNMENT_DATE_FORMAT, Locale.ENGLISH);
            format.setTimeZone(DateAlignment.ALIGNMENT_DATE_TIMEZONE);
            try {
                // Whole days since ALIGNMENT_DATE_EPOCH: toDays drops any remainder and the long
                // is cast to int. SimpleDateFormat is lenient by default, so an out-of-range day
                // rolls over instead of failing.
                final long date = format.parse(value.substring(1)).getTime();
                return new DateAlignment((int) TimeUnit.MILLISECONDS.toDays(date - DateAlignment.ALIGNMENT_DATE_EPOCH));
            } catch (final ParseException e) {
                // Unreadable, as below.
            }
        }
        // Reached for an unknown prefix, an unknown weekday or a date that can't be parsed.
        throw new UsagePeriodSpecificationException("Unreadable alignment " + value);
    }
}
