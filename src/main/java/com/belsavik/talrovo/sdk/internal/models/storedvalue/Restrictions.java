package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Describes the restrictions on money in the pot: the lower and upper limits, and the currency code.
 */
public class Restrictions {
    @Nonnull
    private final String currencyCode;
    private final long lowerLimit;
    /**
     * Both limits are stored as given. Nothing here checks that lowerLimit is at most upperLimit.
     */
    private final long upperLimit;

    public Restrictions(@Nonnull final String currencyCode, final long lowerLimit, final long upperLimit) {
        this.currencyCode = currencyCode;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    /**
     * Returns the currency code
     */
    public @Nonnull String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns the lower limit of money in the pot for the currency defined in the currencyCode field
     */
    public long getLowerLimit() {
        return lowerLimit;
    }

    /**
     * Returns the upper limit of money in the pot for the currency defined in the currencyCode field
     */
    public long getUpperLimit() {
        return upperLimit;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Restrictions that = (Restrictions) object;
        return Objects.equals(currencyCode, that.currencyCode) && lowerLimit == that.lowerLimit
            && upperLimit == that.upperLimit;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal restrictions always hash
        // alike.
        return Objects.hash(currencyCode, lowerLimit, upperLimit);
    }
}
