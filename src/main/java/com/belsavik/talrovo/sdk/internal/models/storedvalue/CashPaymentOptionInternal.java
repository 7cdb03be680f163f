/*
 * Describes one cash payment option: a type, a lower and an upper Money limit, and three string
 * identifiers. Every field is required and final, and the object stores the values and compares
 * them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CashPaymentOptionInternal {

    @Nonnull
    private final String type;
    @Nonnull
    private final Money lowerLimit;
    /**
     * Both limits are stored as given; nothing here checks that the lower one is not above the
     * upper one.
     */
    @Nonnull
    private final Money upperLimit;
    @Nonnull
    private final String billerId;
    @Nonnull
    private final String upc;
    @Nonnull
    private final String url;

    public CashPaymentOptionInternal(
        @Nonnull final String type,
        @Nonnull final Money lowerLimit,
        @Nonnull final Money upperLimit,
        @Nonnull final String billerId,
        @Nonnull final String upc,
        @Nonnull final String url
    ) {
        this.type = type;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.billerId = billerId;
        this.upc = upc;
        this.url = url;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nonnull
    public Money getLowerLimit() {
        return lowerLimit;
    }

    @Nonnull
    public Money getUpperLimit() {
        return upperLimit;
    }

    @Nonnull
    public String getBillerId() {
        return billerId;
    }

    @Nonnull
    public String getUpc() {
        return upc;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CashPaymentOptionInternal that = (CashPaymentOptionInternal) o;
        // Each field's equals is called directly rather than through Objects.equals, so every
        // field of this object must be non-null as annotated, or a NullPointerException is thrown.
        return type.equals(that.type)
            && lowerLimit.equals(that.lowerLimit)
            && upperLimit.equals(that.upperLimit)
            && billerId.equals(that.billerId)
            && upc.equals(that.upc)
            && url.equals(that.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, so equal options share a hash code.
        return Objects.hash(type, lowerLimit, upperLimit, billerId, upc, url);
    }
}
