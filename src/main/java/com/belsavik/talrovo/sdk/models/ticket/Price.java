/*
 * Immutable money value made of a currency code and an integer amount, compared by value.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * An amount in the currency's minor unit (pence, cents).
 */
public class Price {

    @Nonnull
    private final String currencyCode;
    @Nonnull
    private final Integer amount;

    public Price(@Nonnull final String currencyCode, @Nonnull final Integer amount) {
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    @Nonnull
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nonnull
    public Integer getAmount() {
        return amount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Price price = (Price) o;
        // Both parts must match, so 100 in GBP and 100 in EUR differ; the boxed amount uses equals
        // because == would compare Integer references.
        return currencyCode.equals(price.currencyCode) && amount.equals(price.amount);
    }

    @Override
    public int hashCode() {
        // Hashes both parts, so equal prices get equal hash codes.
        return Objects.hash(currencyCode, amount);
    }
}
