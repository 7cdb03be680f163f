/*
 * Turns an order's selected products into line item summaries: each selection entry maps a key
 * into the order's available products to a quantity, and the product found under that key supplies
 * the external reference and journey id.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * An order's selected products as line item summaries, in selection order.
 */
public class LineItemSummaryListFactory {

    @Nonnull
    public List<LineItemSummary> create(@Nonnull final Order order) {
        final List<LineItemSummary> summaries = new ArrayList<>();
        // Follows the selected-products map's own iteration order, adding one summary per entry,
        // so the list keeps that order.
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            final Product product = order.getAvailableProducts().get(selected.getKey());
            summaries.add(new LineItemSummary(product.getExternalProductReference(), product.getJourneyId(), selected.getValue()));
        }
        return summaries;
    }
}
