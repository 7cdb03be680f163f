/*
 * Immutable line of an order: a product reference, a journey id and a quantity, plus optional
 * origin and destination ids. Equality and hashing cover all five fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OrderItem {

    @Nonnull private final String productRef;
    @Nonnull private final String journeyId;
    @Nonnull private final Integer quantity;
    @Nullable private final Integer originId;
    @Nullable private final Integer destinationId;

    public OrderItem(
            @Nonnull final String productRef,
            @Nonnull final String journeyId,
            @Nonnull final Integer quantity,
            @Nullable final Integer originId,
            @Nullable final Integer destinationId) {
        this.productRef = productRef;
        this.journeyId = journeyId;
        this.quantity = quantity;
        this.originId = originId;
        this.destinationId = destinationId;
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Nullable
    public Integer getOriginId() {
        return originId;
    }

    @Nullable
    public Integer getDestinationId() {
        return destinationId;
    }

    /**
     * Required fields are compared with their own equals, and the nullable ids with
     * Objects.equals, so two null origin ids match. Exact class match is required.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final OrderItem orderItem = (OrderItem) o;
        return productRef.equals(orderItem.productRef) &&
               journeyId.equals(orderItem.journeyId) &&
               quantity.equals(orderItem.quantity) &&
               Objects.equals(originId, orderItem.originId) &&
               Objects.equals(destinationId, orderItem.destinationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productRef, journeyId, quantity, originId, destinationId);
    }
}
