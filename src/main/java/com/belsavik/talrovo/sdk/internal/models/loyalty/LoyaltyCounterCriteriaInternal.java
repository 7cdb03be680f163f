/*
 * Holds the criteria of a loyalty counter: lists of sub-brand ids and zone ids, and a set of
 * product references. The constructor keeps the collections passed in, and the getters wrap them
 * in unmodifiable views. Callers cannot change them through a getter, but changes made through the
 * original collections still show. Equality compares the underlying collections.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class LoyaltyCounterCriteriaInternal {
    @Nonnull private final List<String> subBrandIds;
    @Nonnull private final List<String> zoneIds;
    @Nonnull private final Set<String> productRefs;

    public LoyaltyCounterCriteriaInternal(
            @Nonnull List<String> subBrandIds,
            @Nonnull List<String> zoneIds,
            @Nonnull Set<String> productRefs) {
        this.subBrandIds = subBrandIds;
        this.zoneIds = zoneIds;
        this.productRefs = productRefs;
    }

    @Nonnull
    public List<String> getSubBrandIds() {
        return Collections.unmodifiableList(subBrandIds);
    }

    @Nonnull
    public List<String> getZoneIds() {
        return Collections.unmodifiableList(zoneIds);
    }

    @Nonnull
    public Set<String> getProductRefs() {
        // productRefs is a Set, so its equality ignores order, while the two lists compare element
        // by element in order.
        return Collections.unmodifiableSet(productRefs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoyaltyCounterCriteriaInternal that = (LoyaltyCounterCriteriaInternal) o;
        return Objects.equals(subBrandIds, that.subBrandIds) &&
                Objects.equals(zoneIds, that.zoneIds) &&
                Objects.equals(productRefs, that.productRefs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subBrandIds, zoneIds, productRefs);
    }
}
