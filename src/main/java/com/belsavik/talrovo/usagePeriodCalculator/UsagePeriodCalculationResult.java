/*
 * Holds the outcome of one usage-period calculation as an immutable value. It carries the start,
 * the possibly clipped expiry, the minimum activation duration, the remaining effective duration
 * and whether clipping happened. The calculator fills all five fields through the constructor,
 * readers use the getters, and nothing changes afterwards.
 */
package com.belsavik.talrovo.usagePeriodCalculator;

public class UsagePeriodCalculationResult {

    /**
     * Expiry after any clipping to the maximum activation timestamp, so it never exceeds that
     * bound; it is the last included millisecond, one before the period's true end.
     */
    private final long calculatedExpiryTimestamp;
    /**
     * Start of the period: the aligned start when the spec has an alignment, otherwise the
     * effective-from time itself.
     */
    private final long startsAt;
    /**
     * The minimum duration at the point of activation.
     */
    private final long minActivationDurationMs;
    /**
     * If we're before the cut off time this will always be 0. Otherwise it is {@link #calculatedExpiryTimestamp} - given validating time
     */
    private final long effectiveDurationMs;
    /**
     * Whether the calculated expiry was clipped to the maximum activation timestamp.
     */
    private final boolean truncatedByExpiry;

    public UsagePeriodCalculationResult(final long calculatedExpiryTimestamp,
                                        final long startsAt,
                                        final long minActivationDurationMs,
                                        final long effectiveDurationMs,
                                        final boolean truncatedByExpiry) {
        this.calculatedExpiryTimestamp = calculatedExpiryTimestamp;
        this.startsAt = startsAt;
        this.minActivationDurationMs = minActivationDurationMs;
        this.effectiveDurationMs = effectiveDurationMs;
        this.truncatedByExpiry = truncatedByExpiry;
    }

    public long getCalculatedExpiryTimestamp() {
        return calculatedExpiryTimestamp;
    }

    public long getMinActivationDurationMs() {
        return minActivationDurationMs;
    }

    public long getEffectiveDurationMs() {
        return effectiveDurationMs;
    }

    public long getStartsAt() {
        return startsAt;
    }

    public boolean isTruncatedByExpiry() {
        return truncatedByExpiry;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UsagePeriodCalculationResult that = (UsagePeriodCalculationResult) o;

        if (calculatedExpiryTimestamp != that.calculatedExpiryTimestamp) return false;
        if (minActivationDurationMs != that.minActivationDurationMs) return false;
        if (effectiveDurationMs != that.effectiveDurationMs) return false;
        return truncatedByExpiry == that.truncatedByExpiry;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, then combined through
        // the usual multiply-by-31 chain.
        int result = (int) (calculatedExpiryTimestamp ^ (calculatedExpiryTimestamp >>> 32));
        result = 31 * result + (int) (minActivationDurationMs ^ (minActivationDurationMs >>> 32));
        result = 31 * result + (int) (effectiveDurationMs ^ (effectiveDurationMs >>> 32));
        result = 31 * result + (truncatedByExpiry ? 1 : 0);
        return result;
    }

}
