/*
 * Rejects a zero or negative quantity with an invalid-quantity error. Otherwise it builds an
 * UpdateOrderJob over the shared orders cache and passes the quantity negated, so that job
 * subtracts it from the product's selected count.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import javax.annotation.Nonnull;

/**
 * Removes a positive quantity of one of an order's products, no more than is selected.
 */
public class RemoveProductFromOrderUseCase {

    @Nonnull
    private final OrdersCache ordersCache;
    @Nonnull
    private final UpdateOrderJob.Factory updateOrderJobFactory;
    @Nonnull
    private final OrderSummary.Factory orderSummaryFactory;

    public RemoveProductFromOrderUseCase(
            @Nonnull final OrdersCache ordersCache,
            @Nonnull final UpdateOrderJob.Factory updateOrderJobFactory,
            @Nonnull final OrderSummary.Factory orderSummaryFactory
    ) {
        this.ordersCache = ordersCache;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    @Nonnull
    public JobResult<OrderSummary> execute(@Nonnull final OrderSummary order, @Nonnull final ProductSummary product, final int quantity) {
        // A positive value is required because it is negated below. For example, 2 becomes -2, but
        // a -2 that got past this check would become +2 and add products instead.
        if (quantity <= 0) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_INVALID_QUANTITY));
        }
        // A new job is created for each call. It fails with invalid quantity when the result would
        // drop below 0: removing 3 of 2 selected gives -1.
        return updateOrderJobFactory.create(ordersCache, orderSummaryFactory).execute(order.getOrderId(), product.getProductId(), -quantity);
    }
}
