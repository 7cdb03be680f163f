/*
 * Holds a minimum and a maximum amount as two longs, kept exactly as passed with no check that the
 * minimum is at most the maximum, and compares them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nullable;

public class AutoloadAmountRestrictions {

    private final long minAmount;
    private final long maxAmount;

    public AutoloadAmountRestrictions(
        final long minAmount,
        final long maxAmount
    ) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public long getMaxAmount() {
        return maxAmount;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AutoloadAmountRestrictions that = (AutoloadAmountRestrictions) obj;
        return minAmount == that.minAmount
            && maxAmount == that.maxAmount;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both longs; for a min of 100 and a max of 5000 it gives 31 × (31 +
        // 100) + 5000 = 9061.
        return Objects.hash(minAmount, maxAmount);
    }

}
