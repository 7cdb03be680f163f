/*
 * Gets the broker's fee for an order. The Factory builds the fee request once, from the order's
 * line items, and stores it in a new GetFeeJob. Each call to execute sends that stored request
 * through the fee client and returns the fee from the reply.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

/**
 * Asks the broker for the transaction fee of one order's selected products.
 */
public class GetFeeJob {

    @Nonnull
    private final CalculateFeeClient calculateFeeClient;
    /**
     * This is built once by the Factory. Calling execute again sends the same request and does not
     * read the order again.
     */
    @Nonnull
    private final CalculateFeeRequest request;

    /**
     * This constructor is package-private, so code elsewhere gets instances through
     * Factory.create.
     */
    GetFeeJob(@Nonnull final CalculateFeeClient calculateFeeClient, @Nonnull final CalculateFeeRequest request) {
        this.calculateFeeClient = calculateFeeClient;
        this.request = request;
    }

    /**
     * A success holding null means the broker named no fee.
     */
    @Nonnull
    public JobResult<Price> execute() {
        // A new HTTP job is obtained from the client on each execute. Its failure is returned
        // unchanged, without being wrapped as a purchase error.
        final JobResult<CalculateFeeResponse> result = calculateFeeClient.getHttpJob(request).execute();
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        return JobResult.successResult(result.getSuccess().getFee());
    }

    public static class Factory {

        @Nonnull
        private final CalculateFeeClient calculateFeeClient;
        @Nonnull
        private final CalculateFeeRequest.Factory calculateFeeRequestFactory;
        @Nonnull
        private final LineItemSummaryListFactory lineItemSummaryListFactory;

        public Factory(
                @Nonnull final CalculateFeeClient calculateFeeClient,
                @Nonnull final CalculateFeeRequest.Factory calculateFeeRequestFactory,
                @Nonnull final LineItemSummaryListFactory lineItemSummaryListFactory) {
            this.calculateFeeClient = calculateFeeClient;
            this.calculateFeeRequestFactory = calculateFeeRequestFactory;
            this.lineItemSummaryListFactory = lineItemSummaryListFactory;
        }

        @Nonnull
        public GetFeeJob create(@Nonnull final Order order) {
            // The order is turned into line item summaries and then into a request, at the moment
            // create is called.
            return new GetFeeJob(calculateFeeClient, calculateFeeRequestFactory.create(lineItemSummaryListFactory.create(order)));
        }
    }
}
