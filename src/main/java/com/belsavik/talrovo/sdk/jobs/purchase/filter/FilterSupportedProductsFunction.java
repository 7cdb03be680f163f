/*
 * Returns a new list of the given products in their original order, keeping each product whose
 * required features are all in the supported list.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.filter;

import com.belsavik.talrovo.sdk.internal.models.purchase.Product;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Keeps the products this SDK can sell: those whose required features are all supported.
 */
public class FilterSupportedProductsFunction {

    @Nonnull
    private final List<String> supportedFeatures;

    public FilterSupportedProductsFunction(@Nonnull final List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    @Nonnull
    public List<Product> apply(@Nonnull final List<Product> products) {
        final List<Product> supported = new ArrayList<>();
        for (final Product product : products) {
            // A null requirement list is kept. An empty list is also kept, because containsAll of
            // an empty list is true. A product requiring ["A", "B"] is dropped when only ["A"] is
            // supported.
            if (product.getRequiresFeature() == null || supportedFeatures.containsAll(product.getRequiresFeature())) {
                supported.add(product);
            }
        }
        return supported;
    }
}
