/*
 * Applies a signed change to one product's count in a cached order. It works on a copy of the
 * selected-products map and recomputes the total from the available products' prices. It then
 * builds a new Order that carries every other field unchanged and writes it back to the
 * OrdersCache before returning its summary. Instances come from the nested Factory, which callers
 * use to create one job over the cache they pass in.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Changes the quantity of one product of a cached order and recomputes the order's total: each
 * selected product's price times its quantity. A quantity may not go below 0 nor above the
 * product's maximum; a product at 0 is no longer selected.
 */
public class UpdateOrderJob {

    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    UpdateOrderJob(@Nonnull final OrdersCache ordersCache, @Nonnull final OrderSummary.Factory orderSummaryFactory) {
        this.ordersCache = ordersCache;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    /**
     * quantityChange is added to the product's quantity: positive adds, negative removes.
     */
    @Nonnull
    public JobResult<OrderSummary> execute(@Nonnull final String orderId, final int productId, final int quantityChange) {
        final Order order = ordersCache.getOrderById(orderId);
        if (order == null) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID));
        }
        // The product must be one the order offers. An unknown id fails here even when the change
        // is negative.
        final Product product = order.getAvailableProducts().get(productId);
        if (product == null) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_PRODUCT_NOT_IN_ORDER));
        }
        // Only this copy is edited; the map read from the cached order is left untouched.
        // LinkedHashMap keeps the existing order of entries.
        final Map<Integer, Integer> selected = new LinkedHashMap<>(order.getSelectedProducts());
        // A product with no entry counts as 0. For example, 2 selected plus -3 gives -1, which is
        // rejected, while 0 selected plus 1 gives 1.
        final int quantity = selected.getOrDefault(productId, 0) + quantityChange;
        if (quantity < 0) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_INVALID_QUANTITY));
        }
        // A null maximum means there is no upper limit.
        if (product.getMaxQuantity() != null && quantity > product.getMaxQuantity()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_MAX_QUANTITY_EXCEEDED));
        }
        // Removing the entry at 0 keeps the map free of zero counts, so it lists only chosen
        // products.
        if (quantity == 0) {
            selected.remove(productId);
        } else {
            selected.put(productId, quantity);
        }
        int total = 0;
        // Example: prices 250 and 100 with quantities 2 and 1 give a total of 600. Each selected
        // id is looked up in the available products to get its price.
        for (final Map.Entry<Integer, Integer> entry : selected.entrySet()) {
            total += order.getAvailableProducts().get(entry.getKey()).getPrice().getAmount() * entry.getValue();
        }
        // The currency comes from the previous total; only the selection and the total amount
        // differ from the cached order.
        final Order updated = new Order(
                order.getOrderId(),
                order.getAvailableProducts(),
                selected,
                new Price(order.getTotalPrice().getCurrencyCode(), total),
                order.getOriginStation(),
                order.getDestinationStation(),
                order.getMultiLegJourneyId(),
                order.getPreviousTransferAgencyId(),
                order.getNextTransferAgencyId(),
                order.getAbtTravelTokenId(),
                order.getUnsupportedProductsCount(),
                order.supportsPromotionCodes()
        );
        ordersCache.addOrder(updated);
        return JobResult.successResult(orderSummaryFactory.create(updated));
    }

    /**
     * Gives code outside this package a way to create the job, whose constructor is
     * package-private.
     */
    public static class Factory {

        @Nonnull
        public UpdateOrderJob create(@Nonnull final OrdersCache ordersCache, @Nonnull final OrderSummary.Factory orderSummaryFactory) {
            return new UpdateOrderJob(ordersCache, orderSummaryFactory);
        }
    }
}
