/*
 * Carries the products returned by a broker product lookup, holding the result of
 * ImmutableLists.copyOf on the given list. Equality and hashing include both the BrokerResponse
 * state and the product list, which is compared element by element through Product.equals.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ProductLookupResponse extends BrokerResponse {

    @Nonnull
    private final List<Product> lookupData;

    public ProductLookupResponse(@Nonnull List<Product> lookupData) {
        // The parameter is marked non-null, so a lookup with no products should pass an empty
        // list.
        this.lookupData = ImmutableLists.copyOf(lookupData);
    }

    @Nonnull
    public List<Product> getLookupData() {
        return lookupData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ProductLookupResponse that = (ProductLookupResponse) o;
        return Objects.equals(lookupData, that.lookupData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), lookupData);
    }
}
