/*
 * Holds an amount as a long with its currency code and the top-up restrictions that apply to it,
 * and compares by all three.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Pot {

    /**
     * Stored as a plain long with no unit conversion; zero and negative values are kept as given.
     */
    private final long amount;
    @Nonnull
    private final String currencyCode;
    @Nonnull
    private final TopUpRestrictions topUpRestrictions;

    public Pot(
        final long amount,
        @Nonnull final String currencyCode,
        @Nonnull final TopUpRestrictions topUpRestrictions
    ) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.topUpRestrictions = topUpRestrictions;
    }

    public long getAmount() {
        return amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nonnull
    public TopUpRestrictions getTopUpRestrictions() {
        return topUpRestrictions;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Pot that = (Pot) obj;
        // The cheap long comparison runs first. The string and the restrictions are compared
        // directly, which relies on both being non-null as annotated.
        return amount == that.amount
            && currencyCode.equals(that.currencyCode)
            && topUpRestrictions.equals(that.topUpRestrictions);
    }

    @Override
    public int hashCode() {
        // Boxes amount and combines it with the hashes of the other two fields, matching what
        // equals compares.
        return Objects.hash(amount, currencyCode, topUpRestrictions);
    }

}
