package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The brand's configuration (currency, promotions) as fetched from the backend on first use and
 * kept for the SDK's life. A failed fetch is tried again on the next call.
 */
public class BrandConfigRepository {

    @Nonnull
    private final GetBrandDataFromNetworkJob getBrandDataFromNetworkJob;
    @Nullable
    private BrandConfigResponse brandConfig;

    public BrandConfigRepository(@Nonnull final GetBrandDataFromNetworkJob getBrandDataFromNetworkJob) {
        this.getBrandDataFromNetworkJob = getBrandDataFromNetworkJob;
    }

    @Nonnull
    public synchronized JobResult<BrandConfigResponse> getBrandConfig() {
        if (brandConfig == null) {
            final JobResult<BrandData> result = getBrandDataFromNetworkJob.getBrandConfig();
            if (result.hasFailed()) {
                return JobResult.failureResult(result.getFailure());
            }
            brandConfig = result.getSuccess().getBrandConfig();
        }
        return JobResult.successResult(brandConfig);
    }
}
