/*
 * Represents one line of an order for promotion validation, naming a product and a journey by
 * reference strings and giving a boxed quantity. The values are set once in the constructor and
 * compared together in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PromotionValidationOrderItem {

    @Nonnull
    private final String productRef;

    @Nonnull
    private final String journeyRef;

    /**
     * Being a boxed Integer, the quantity is compared through Objects.equals, so two separate
     * objects holding 500 are equal.
     */
    @Nonnull
    private final Integer quantity;

    /**
     * No range check is made on the quantity, so zero or negative values are stored as given.
     */
    public PromotionValidationOrderItem(
            @Nonnull final String productRef,
            @Nonnull final String journeyRef,
            @Nonnull final Integer quantity) {
        this.productRef = productRef;
        this.journeyRef = journeyRef;
        this.quantity = quantity;
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Nonnull
    public String getJourneyRef() {
        return journeyRef;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionValidationOrderItem that = (PromotionValidationOrderItem) o;
        return Objects.equals(productRef, that.productRef)
                && Objects.equals(journeyRef, that.journeyRef)
                && Objects.equals(quantity, that.quantity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productRef, journeyRef, quantity);
    }
}
