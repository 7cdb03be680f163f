/*
 * Sends a CalculateFeeRequest to the fee calculation endpoint and decodes the reply into a
 * CalculateFeeResponse, with all request handling inherited from BrokerClient.
 */
package com.belsavik.talrovo.sdk.api.broker.fee;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The broker's fee calculation for an order's selected products.
 */
public class CalculateFeeClient extends BrokerClient<CalculateFeeRequest, CalculateFeeResponse> {

    public CalculateFeeClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // The CALCULATE_FEE endpoint and CalculateFeeResponse.class must match the generic types
        // above. A mismatch would still compile but would decode into the wrong class.
        super(BrokerEndpoint.CALCULATE_FEE, typedBrokerHttpJobFactory, brokerHttpJobInterceptor, CalculateFeeResponse.class);
    }
}
