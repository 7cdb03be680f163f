/*
 * Collects four parts through chained setters and joins them into one URL on build. Setters may be
 * called in any order, and a later call overwrites an earlier one. build clears nothing, so the
 * builder can be reused.
 */
package com.belsavik.talrovo.sdk.jobs.network.brand_data;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds brand data URLs: {protocol}://{hostname}/api/v1/{brandId}/brand-data/{path}.
 */
public class BrandDataUrlBuilder {
    @Nullable
    private String protocol;
    @Nullable
    private String hostname;
    @Nullable
    private String brandId;
    @Nullable
    private String path;

    @Nonnull
    public BrandDataUrlBuilder setProtocol(@Nonnull final String protocol) {
        this.protocol = protocol;
        return this;
    }

    @Nonnull
    public BrandDataUrlBuilder setHostname(@Nonnull final String hostname) {
        this.hostname = hostname;
        return this;
    }

    @Nonnull
    public BrandDataUrlBuilder setBrandId(@Nonnull final String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Nonnull
    public BrandDataUrlBuilder setPath(@Nonnull final String path) {
        this.path = path;
        return this;
    }

    @Nonnull
    public String build() {
        if (protocol == null || hostname == null || brandId == null || path == null) {
            throw new IllegalStateException("protocol, hostname, brandId and path are required");
        }
        return protocol + "://" + hostname + "/api/v1/" + brandId + "/brand-data/" + path;
    }
}
