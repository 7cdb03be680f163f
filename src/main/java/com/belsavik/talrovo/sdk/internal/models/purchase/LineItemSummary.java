/*
 * Names one chosen product by its product and journey references with a count, in the form a fee
 * request lists them.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

/**
 * A selected product by reference and journey, and how many of it.
 */
public class LineItemSummary {

    @Nonnull
    private final String productRef;
    @Nonnull
    private final String journeyRef;
    private final int quantity;

    /**
     * The quantity is taken as given: zero or a negative count is not rejected here.
     */
    public LineItemSummary(@Nonnull final String productRef, @Nonnull final String journeyRef, final int quantity) {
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

    public int getQuantity() {
        return quantity;
    }
}
