/*
 * Rejects a zero or negative quantity with an invalid-quantity error. Otherwise it passes the
 * order id, product id and quantity to an update-order job created for this call from the orders
 * cache and the summary factory.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;

/**
 * Adds a positive quantity of one of an order's products.
 */
public class AddProductToOrderUseCase {

    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;
    @Nonnull
    private final UpdateOrderJob.Factory updateOrderJobFactory;
    @Nonnull
    private final OrdersCache ordersCache;

    public AddProductToOrderUseCase(
            @Nonnull final OrderSummary.Factory orderSummaryFactory,
            @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
            @Nonnull final OrdersCache ordersCache
    ) {
        this.orderSummaryFactory = orderSummaryFactory;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.ordersCache = ordersCache;
    }

    @Nonnull
    public JobResult<OrderSummary> execute(@Nonnull final OrderSummary order, @Nonnull final ProductSummary product, final int quantity) {
        // Zero counts as invalid, so this cannot remove a product. A quantity of 1 or more goes
        // through.
        if (quantity <= 0) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_INVALID_QUANTITY));
        }
        // A new job is created on each call, and its result, success or failure, is returned
        // unchanged.
        return updateOrderJobFactory.create(ordersCache, orderSummaryFactory).execute(order.getOrderId(), product.getProductId(), quantity);
    }
}
