/*
 * Holds a lowest and a highest balance as longs, with no check of their order, and compares by
 * both values.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nullable;

public class AutoloadThresholdRestrictions {

    private final long minBalance;
    private final long maxBalance;

    public AutoloadThresholdRestrictions(final long minBalance, final long maxBalance) {
        this.minBalance = minBalance;
        this.maxBalance = maxBalance;
    }

    public long getMinBalance() {
        return minBalance;
    }

    public long getMaxBalance() {
        return maxBalance;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AutoloadThresholdRestrictions that = (AutoloadThresholdRestrictions) obj;
        // Primitive comparison needs no boxing or null handling, and both bounds must match.
        return minBalance == that.minBalance && maxBalance == that.maxBalance;
    }

    @Override
    public int hashCode() {
        // For a min of 0 and a max of 2000 the hash is 31 × (31 + 0) + 2000 = 2961.
        return Objects.hash(minBalance, maxBalance);
    }

}
