/*
 * Holds the inputs for creating a loyalty ticket: origin, destination and product as int ids, plus
 * a product reference string. The fields are final and set once. Equality and the hash cover all
 * four fields, so a request from origin 1 to destination 2 differs from one from 2 to 1.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.Objects;

import javax.annotation.Nonnull;

public class CreateLoyaltyTicketRequestInternal {
    private final int originId;
    private final int destinationId;
    private final int productId;
    @Nonnull private final String productRef;

    public CreateLoyaltyTicketRequestInternal(
            int originId,
            int destinationId,
            int productId,
            @Nonnull String productRef) {
        this.originId = originId;
        this.destinationId = destinationId;
        this.productId = productId;
        this.productRef = productRef;
    }

    public int getOriginId() {
        return originId;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public int getProductId() {
        return productId;
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreateLoyaltyTicketRequestInternal that = (CreateLoyaltyTicketRequestInternal) o;
        // The three int ids are compared first, and the product reference last through
        // Objects.equals.
        return originId == that.originId &&
                destinationId == that.destinationId &&
                productId == that.productId &&
                Objects.equals(productRef, that.productRef);
    }

    @Override
    public int hashCode() {
        return Objects.hash(originId, destinationId, productId, productRef);
    }
}
