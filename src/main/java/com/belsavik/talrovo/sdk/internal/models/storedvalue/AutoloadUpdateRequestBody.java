/*
 * Carries an update with three optional parts: threshold, amount and status. Any of the three may
 * be null, and the class stores them as given and compares them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nullable;

public class AutoloadUpdateRequestBody {

    @Nullable
    private final Money threshold;
    @Nullable
    private final Money amount;
    @Nullable
    private final String status;

    public AutoloadUpdateRequestBody(
        @Nullable final Money threshold,
        @Nullable final Money amount,
        @Nullable final String status) {
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
    }

    @Nullable
    public Money getThreshold() {
        return threshold;
    }

    @Nullable
    public Money getAmount() {
        return amount;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AutoloadUpdateRequestBody that = (AutoloadUpdateRequestBody) o;
        // A null field equals a null field, so two bodies with all three fields null are equal.
        return Objects.equals(threshold, that.threshold)
            && Objects.equals(amount, that.amount)
            && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // With all three fields null the result is 31 × 31 × 31 = 29791, the same for every
        // all-null body.
        return Objects.hash(threshold, amount, status);
    }
}
