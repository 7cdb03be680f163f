/*
 * Wraps the line item summaries whose fee the broker should work out; the list is kept as the
 * reference passed, not copied.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Broker request for the transaction fee of an order's selected products.
 */
public class CalculateFeeRequest extends BrokerRequest {

    @Nonnull
    private final List<LineItemSummary> lineItems;

    public CalculateFeeRequest(@Nonnull final List<LineItemSummary> lineItems) {
        this.lineItems = lineItems;
    }

    @Nonnull
    public List<LineItemSummary> getLineItems() {
        return lineItems;
    }

    /**
     * create only calls the constructor, so a request made through a Factory instance is the same
     * as one built directly.
     */
    public static class Factory {

        @Nonnull
        public CalculateFeeRequest create(@Nonnull final List<LineItemSummary> lineItems) {
            return new CalculateFeeRequest(lineItems);
        }
    }
}
