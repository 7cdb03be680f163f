/*
 * Names the brand data documents by their path segment, so FARE_BLOCKS maps to "fare-blocks", each
 * read with GET.
 */
package com.belsavik.talrovo.sdk.jobs.network.brand_data;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * The brand data documents the backend serves, each read with a GET.
 */
public enum BrandDataEndpoint {
    STATIONS("stations"),
    FARE_BLOCKS("fare-blocks"),
    AUTOLOAD("autoload"),
    BRAND("brand");

    @Nonnull
    private final String path;

    BrandDataEndpoint(@Nonnull final String path) {
        this.path = path;
    }

    @Nonnull
    public String getPath() {
        return path;
    }

    @Nonnull
    public HttpMethod getHttpMethod() {
        // The same for all four constants, whatever the path.
        return HttpMethod.GET;
    }
}
