/*
 * Creates the two brand data converters around one shared JsonConverterUtils and returns them in a
 * list. Code outside this package cannot call their package-private constructors directly.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the brand data converters, whose constructors are package-private.
 */
public class BrandDataConvertersProvider {
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public BrandDataConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Each call builds new converter instances and a new mutable ArrayList.
     */
    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new StationInternalConverter(jsonConverterUtils));
        converters.add(new BrandConfigResponseConverter(jsonConverterUtils));
        return converters;
    }
}
