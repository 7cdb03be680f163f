package com.belsavik.talrovo.sdk.error.brand_data;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "brand_data" domain: the brand's stations and configuration could not be had.
 */
public class BrandDataError extends Error {

    public static final String DOMAIN_BRAND_DATA = "brand_data";

    public BrandDataError(@Nonnull final Integer code, @Nullable final String description, @Nullable final Error cause) {
        super(DOMAIN_BRAND_DATA, code, description, cause);
    }
}
