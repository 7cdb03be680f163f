/*
 * Pairs an order's initial price with its price after promotions and compares by both, so equal
 * pairs match in sets or as map keys.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * An order's price before and after its promotions.
 */
public class OrderPrice {

    @Nonnull
    private final Price initial;
    @Nonnull
    private final Price afterPromotion;

    public OrderPrice(@Nonnull final Price initial, @Nonnull final Price afterPromotion) {
        this.initial = initial;
        this.afterPromotion = afterPromotion;
    }

    @Nonnull
    public Price getInitial() {
        return initial;
    }

    @Nonnull
    public Price getAfterPromotion() {
        return afterPromotion;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final OrderPrice that = (OrderPrice) o;
        // Equality here and the hash below rest on Price's own equals and hashCode. Because of the
        // class check, a subclass never equals an OrderPrice.
        return initial.equals(that.initial) && afterPromotion.equals(that.afterPromotion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(initial, afterPromotion);
    }
}
