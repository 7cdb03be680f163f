/*
 * Describes the order sent for promotion validation as a list of order items plus optional origin
 * and destination stops. The three fields are fixed at construction, and the item list is kept as
 * the reference passed in. Equality and hashing use all three, and a null stop matches only
 * another null stop.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PromotionValidationOrder {

    @Nonnull
    private final List<PromotionValidationOrderItem> items;

    /**
     * Either stop may be null on its own; the class does not require both to be set or both to be
     * absent.
     */
    @Nullable
    private final Stop origin;

    @Nullable
    private final Stop destination;

    public PromotionValidationOrder(
            @Nonnull final List<PromotionValidationOrderItem> items,
            @Nullable final Stop origin,
            @Nullable final Stop destination) {
        this.items = items;
        this.origin = origin;
        this.destination = destination;
    }

    @Nonnull
    public List<PromotionValidationOrderItem> getItems() {
        return items;
    }

    @Nullable
    public Stop getOrigin() {
        return origin;
    }

    @Nullable
    public Stop getDestination() {
        return destination;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionValidationOrder that = (PromotionValidationOrder) o;
        return Objects.equals(items, that.items)
                && Objects.equals(origin, that.origin)
                && Objects.equals(destination, that.destination);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, origin, destination);
    }
}
