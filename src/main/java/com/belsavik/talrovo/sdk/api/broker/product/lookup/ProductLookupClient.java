/*
 * Sends a ProductLookupRequest to the product lookup endpoint and reads the reply as a
 * ProductLookupResponse. Apart from the endpoint and the reply class handed to the constructor,
 * all request handling lives in BrokerClient.
 */
package com.belsavik.talrovo.sdk.api.broker.product.lookup;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpJobInterceptor;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The broker's product lookup: the products on sale for selection keys and fulfilment types.
 */
public class ProductLookupClient extends BrokerClient<ProductLookupRequest, ProductLookupResponse> {

    public ProductLookupClient(
            @Nonnull final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            @Nullable final BrokerHttpJobInterceptor brokerHttpJobInterceptor
    ) {
        // The interceptor, when given, is passed unchanged to BrokerClient. PRODUCT_LOOKUP selects
        // the endpoint, and ProductLookupResponse.class fixes how replies are decoded.
        super(BrokerEndpoint.PRODUCT_LOOKUP, typedBrokerHttpJobFactory, brokerHttpJobInterceptor, ProductLookupResponse.class);
    }
}
