/*
 * Turns a usage-period specification into concrete timestamps for a given instant and time zone.
 * The public method first measures the minimum duration from the effective-from instant. It then
 * finds the start, aligned or not, applies the main duration from that start, clips the result to
 * the maximum activation timestamp and decides the effective duration against the cutoff. Both
 * helpers shift the instant back by the day-start adjustment before working on a GregorianCalendar
 * and shift it forward again afterwards, so local days begin at the adjusted hour.
 */
package com.belsavik.talrovo.usagePeriodCalculator.endtime;

import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculationResult;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodEndTimeCalculator;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodSpecificationException;
import com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.alignment.AlignmentCalendarMutator;
import com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.alignment.AlignmentCalendarMutatorDelegator;
import com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.duration.DurationCalendarMutatorDelegator;
import com.belsavik.talrovo.usagePeriodCalculator.calendarmutation.duration.DurationSpecCalendarMutator;
import com.belsavik.talrovo.usagePeriodCalculator.model.DayStartAdjustment;
import com.belsavik.talrovo.usagePeriodCalculator.model.UsagePeriodSpec;
import com.belsavik.talrovo.usagePeriodCalculator.model.alignment.Alignment;
import com.belsavik.talrovo.usagePeriodCalculator.model.duration.DurationSpec;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class UsagePeriodEndTimeCalculatorImpl implements UsagePeriodEndTimeCalculator {

    /**
     * 59,999 ms, one millisecond short of a minute, used when the spec has no minimum duration; it
     * mirrors the minus-one end convention of calculateExpires.
     */
    private static final long DEFAULT_MIN_PERIOD = 60_000L - 1;

    private final DurationSpecCalendarMutator durationSpecCalendarMutator = new DurationCalendarMutatorDelegator();
    private final AlignmentCalendarMutator<Alignment> alignmentCalendarMutator = new AlignmentCalendarMutatorDelegator();

    /*
     * Computes the start, expiry and durations of a usage period from its specification.
     * Before the cutoff time the effective duration is 0 and the result is never marked as truncated.
     */
    @Override
    public UsagePeriodCalculationResult calculateUsagePeriodEndTime(
            final UsagePeriodSpec usagePeriodSpec,
            final long effectiveFrom,
            final TimeZone timeZone,
            final long cutoffTimestamp,
            final long maxActivationTimestamp
    ) throws UsagePeriodSpecificationException {

        // Measured from effectiveFrom, not from the aligned start; dayStartAdjustment must be
        // non-null because both helpers call millis() on it.
        final long minActivationDurationMs = usagePeriodSpec.minDuration() == null ? DEFAULT_MIN_PERIOD :
                calculateExpires(usagePeriodSpec.minDuration().spec(), timeZone, effectiveFrom, usagePeriodSpec.dayStartAdjustment()) - effectiveFrom;
        final long startTimestamp;
        if (usagePeriodSpec.alignment() != null) {
            startTimestamp = calculateStarts(
                    usagePeriodSpec.alignment(),
                    timeZone,
                    effectiveFrom,
                    usagePeriodSpec.dayStartAdjustment()
            );
        } else {
            startTimestamp = effectiveFrom;
        }
        final long calculatedExpiryTimestamp = calculateExpires(usagePeriodSpec.duration().spec(), timeZone, startTimestamp, usagePeriodSpec.dayStartAdjustment());
        final long expiryTimestamp;
        final boolean truncatedByExpiry;
        // Example: a calculated expiry of 1,000,000 against a maximum of 900,000 gives expiry
        // 900,000 and truncatedByExpiry true; equal values are not truncated.
        if (calculatedExpiryTimestamp > maxActivationTimestamp) {
            truncatedByExpiry = true;
            expiryTimestamp = maxActivationTimestamp;
        } else {
            truncatedByExpiry = false;
            expiryTimestamp = calculatedExpiryTimestamp;
        }
        // Before the cutoff the truncation flag is dropped and the effective duration is 0, even
        // when the expiry was clipped.
        if (effectiveFrom < cutoffTimestamp) {
            return new UsagePeriodCalculationResult(expiryTimestamp, startTimestamp, minActivationDurationMs, 0L, false);
        }
        // Clamped at 0 so an expiry already past never gives a negative duration, e.g. expiry
        // 900,000 and effectiveFrom 950,000 give 0.
        final long effectiveDurationMs = Math.max(expiryTimestamp - effectiveFrom, 0);
        return new UsagePeriodCalculationResult(expiryTimestamp, startTimestamp, minActivationDurationMs, effectiveDurationMs, truncatedByExpiry);
    }

    /*
     * Need to convert the timepoint to the local timezone
     * then apply the alignment.
     */
    private long calculateStarts(final Alignment alignment, final TimeZone timeZone, final long effectiveFrom, final DayStartAdjustment dayStartAdjustment) throws UsagePeriodSpecificationException {

        final long startAdjustmentMillis = dayStartAdjustment.millis();
        /*
         * Convert back to day minus any dayStart adjustment time.
         */
        final Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(timeZone);
        // With a 6-hour adjustment, an effectiveFrom of 03:00 local becomes 21:00 the day before,
        // so instants before 06:00 belong to the previous local day.
        calendar.setTimeInMillis(effectiveFrom - startAdjustmentMillis);
        // Truncating to local midnight gives the alignment mutator a day boundary to work from;
        // the adjustment is added back after alignment.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return alignmentCalendarMutator.modify(calendar, alignment).getTime().getTime() + startAdjustmentMillis;
    }

    private long calculateExpires(final DurationSpec durationSpec, final TimeZone timeZone, final long effectiveFrom, final DayStartAdjustment dayStartAdjustment) throws UsagePeriodSpecificationException {

        final Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(timeZone);

        final long startAdjustmentMillis = dayStartAdjustment.millis();
        // Same shift as in calculateStarts, so the duration is applied on the adjusted local clock
        // and the result is shifted back afterwards.
        calendar.setTimeInMillis(effectiveFrom - startAdjustmentMillis);
        // Apply the duration in one pass.
        final long expiryTime = this.durationSpecCalendarMutator.modify(calendar, durationSpec).getTimeInMillis() + startAdjustmentMillis;

        // Return the time exactly 1 millisecond before the expiry time.
        return expiryTime - 1;
    }
}
