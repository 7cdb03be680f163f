/*
 * Holds an account id together with a threshold and an amount, all required, as a small value
 * object with field-by-field equality.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PendingAutoload {

    @Nonnull
    private final String accountId;
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;

    /**
     * No checks are made on the arguments; the annotations only document that none should be null.
     */
    public PendingAutoload(
        @Nonnull final String accountId,
        @Nonnull final Money threshold,
        @Nonnull final Money amount
    ) {
        this.accountId = accountId;
        this.threshold = threshold;
        this.amount = amount;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PendingAutoload that = (PendingAutoload) o;
        // Objects.equals is used even for the non-null fields, so a stray null compares without
        // throwing.
        return Objects.equals(accountId, that.accountId)
            && Objects.equals(threshold, that.threshold)
            && Objects.equals(amount, that.amount);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields, in the order equals checks them.
        return Objects.hash(accountId, threshold, amount);
    }
}
