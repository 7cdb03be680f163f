/*
 * Looks up products in one call. The request factory builds a request from the selection keys, the
 * fulfilment types and the optional token, and the lookup client's HTTP job sends it. The
 * response's lookup data then becomes the success value.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Looks up the products on sale for selection keys and fulfilment types (and an ABT token, if any).
 */
public class ProductLookupJob {

    @Nonnull
    private final ProductLookupRequest.Factory productLookupRequestFactory;
    @Nonnull
    private final ProductLookupClient productLookupClient;

    public ProductLookupJob(
            @Nonnull final ProductLookupRequest.Factory productLookupRequestFactory,
            @Nonnull final ProductLookupClient productLookupClient) {
        this.productLookupRequestFactory = productLookupRequestFactory;
        this.productLookupClient = productLookupClient;
    }

    @Nonnull
    public JobResult<List<Product>> execute(
            @Nonnull final List<String> selectionKeys,
            @Nonnull final List<String> fulfilmentTypes,
            @Nullable final String tokenId) {
        // getHttpJob only builds the job; execute() sends the request and returns its result
        // directly.
        final JobResult<ProductLookupResponse> result = productLookupClient
                .getHttpJob(productLookupRequestFactory.create(selectionKeys, fulfilmentTypes, tokenId))
                .execute();
        // The failure is put into a new result because the success type differs from the client's.
        // Only the failure itself is carried over.
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        return JobResult.successResult(result.getSuccess().getLookupData());
    }
}
