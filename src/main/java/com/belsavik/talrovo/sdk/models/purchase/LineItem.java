/*
 * Records one product in an order with its quantity and subtotal, alongside a separate initial
 * quantity and initial subtotal. The three-argument constructor sets the initial pair equal to the
 * current pair; the five-argument one takes them separately. Equality and hash cover all five
 * fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class LineItem {

    @Nonnull
    private final ProductSummary product;
    /**
     * Boxed Integer rather than int; equals compares it through Objects.equals, so quantities
     * match by numeric value, not by object identity.
     */
    @Nonnull
    private final Integer quantity;
    @Nonnull
    private final Price subTotal;
    @Nonnull
    private final Integer initialQuantity;
    @Nonnull
    private final Price initialSubTotal;

    /**
     * Takes initialSubTotal before initialQuantity, the reverse of the quantity-then-subTotal
     * order of the first pair. Because the types differ, passing the two in the wrong order does
     * not compile.
     */
    public LineItem(
            @Nonnull final ProductSummary product,
            @Nonnull final Integer quantity,
            @Nonnull final Price subTotal,
            @Nonnull final Price initialSubTotal,
            @Nonnull final Integer initialQuantity
    ) {
        this.product = product;
        this.quantity = quantity;
        this.subTotal = subTotal;
        this.initialQuantity = initialQuantity;
        this.initialSubTotal = initialSubTotal;
    }

    public LineItem(
            @Nonnull final ProductSummary product,
            @Nonnull final Integer quantity,
            @Nonnull final Price subTotal) {
        // With no separate initial values, the current quantity and subtotal serve as both pairs.
        // For example, LineItem(p, 3, price) gives quantity 3 and initialQuantity 3, with subTotal
        // and initialSubTotal holding the same Price object.
        this(product, quantity, subTotal, subTotal, quantity);
    }

    @Nonnull
    public ProductSummary getProduct() {
        return product;
    }

    @Nonnull
    public Integer getQuantity() {
        return quantity;
    }

    @Nonnull
    public Price getSubTotal() {
        return subTotal;
    }

    @Nonnull
    public Integer getInitialQuantity() {
        return initialQuantity;
    }

    @Nonnull
    public Price getInitialSubTotal() {
        return initialSubTotal;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LineItem lineItem = (LineItem) o;
        return Objects.equals(product, lineItem.product)
                && Objects.equals(quantity, lineItem.quantity)
                && Objects.equals(subTotal, lineItem.subTotal)
                && Objects.equals(initialQuantity, lineItem.initialQuantity)
                && Objects.equals(initialSubTotal, lineItem.initialSubTotal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(product, quantity, subTotal, initialQuantity, initialSubTotal);
    }

}
