/*
 * Describes one order line after promotion validation: the product and journey it refers to, its
 * subtotal price and quantity before and after promotions, and the codes that were applied. It
 * carries the same productRef and journeyRef fields as PromotionValidationOrderItem. Each applied
 * code is a PromotionAppliedCode with its own discount. All seven fields are final, set once in
 * the constructor and compared together in equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class PromotionValidationItem {

    @Nonnull
    private final String productRef;

    @Nonnull
    private final String journeyRef;

    @Nonnull
    private final Price initialSubtotalPrice;

    /**
     * The after-promotion subtotal is supplied as its own Price rather than computed here. The
     * class does no arithmetic and never checks this value against the initial subtotal or the
     * applied discounts.
     */
    @Nonnull
    private final Price subtotalPriceAfterPromotion;

    /**
     * Quantities are boxed Integers, so they must be compared by value, as equals does, and not by
     * reference.
     */
    @Nonnull
    private final Integer initialQuantity;

    @Nonnull
    private final Integer quantityAfterPromotion;

    /**
     * Stored as the caller's list reference with no copy or check, and an empty list is accepted.
     */
    @Nonnull
    private final List<PromotionAppliedCode> appliedCodes;

    public PromotionValidationItem(
            @Nonnull final String productRef,
            @Nonnull final String journeyRef,
            @Nonnull final Price initialSubtotalPrice,
            @Nonnull final Price subtotalPriceAfterPromotion,
            @Nonnull final Integer initialQuantity,
            @Nonnull final Integer quantityAfterPromotion,
            @Nonnull final List<PromotionAppliedCode> appliedCodes) {
        this.productRef = productRef;
        this.journeyRef = journeyRef;
        this.initialSubtotalPrice = initialSubtotalPrice;
        this.subtotalPriceAfterPromotion = subtotalPriceAfterPromotion;
        this.initialQuantity = initialQuantity;
        this.quantityAfterPromotion = quantityAfterPromotion;
        this.appliedCodes = appliedCodes;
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
    public Price getInitialSubtotalPrice() {
        return initialSubtotalPrice;
    }

    @Nonnull
    public Price getSubtotalPriceAfterPromotion() {
        return subtotalPriceAfterPromotion;
    }

    @Nonnull
    public Integer getInitialQuantity() {
        return initialQuantity;
    }

    @Nonnull
    public Integer getQuantityAfterPromotion() {
        return quantityAfterPromotion;
    }

    @Nonnull
    public List<PromotionAppliedCode> getAppliedCodes() {
        return appliedCodes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionValidationItem that = (PromotionValidationItem) o;
        // Every field goes through Objects.equals, including the boxed quantities, so two separate
        // Integer objects holding 200 still compare equal.
        return Objects.equals(productRef, that.productRef)
                && Objects.equals(journeyRef, that.journeyRef)
                && Objects.equals(initialSubtotalPrice, that.initialSubtotalPrice)
                && Objects.equals(subtotalPriceAfterPromotion, that.subtotalPriceAfterPromotion)
                && Objects.equals(initialQuantity, that.initialQuantity)
                && Objects.equals(quantityAfterPromotion, that.quantityAfterPromotion)
                && Objects.equals(appliedCodes, that.appliedCodes);
    }

    @Override
    public int hashCode() {
        // Covers the same seven fields as equals. Lists hash by content, so two items with equal
        // applied codes in the same order hash alike.
        return Objects.hash(productRef,
                journeyRef,
                initialSubtotalPrice,
                subtotalPriceAfterPromotion,
                initialQuantity,
                quantityAfterPromotion,
                appliedCodes);
    }
}
