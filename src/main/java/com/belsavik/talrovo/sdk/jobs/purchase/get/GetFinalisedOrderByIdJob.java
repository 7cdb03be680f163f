/*
 * Looks up a finalised order by id in FinalisedOrdersCache and turns a miss into a failure result.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

/**
 * A finalised order of this session by its id.
 */
public class GetFinalisedOrderByIdJob {

    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;

    public GetFinalisedOrderByIdJob(@Nonnull final FinalisedOrdersCache finalisedOrdersCache) {
        this.finalisedOrdersCache = finalisedOrdersCache;
    }

    /**
     * Fails with {@link PurchaseError#CODE_NO_ORDER_FOUND_WITH_GIVEN_ID} for an id not finalised
     * in this session.
     */
    @Nonnull
    public JobResult<FinalisedOrderInternal> getFinalisedOrderById(@Nonnull final String finalisedOrderId) {
        // A null from the cache means no order is held under this id. It becomes
        // CODE_NO_ORDER_FOUND_WITH_GIVEN_ID rather than a null success.
        final FinalisedOrderInternal finalisedOrder = finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId);
        return finalisedOrder == null
                ? JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID))
                : JobResult.successResult(finalisedOrder);
    }
}
