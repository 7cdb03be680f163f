/*
 * Holds one set of loyalty counter results: a limit, a total count, and a list of counters. The
 * two counts are boxed Integers annotated non-null. The results list is stored and returned as
 * given, with no copy or unmodifiable wrapper. equals uses Objects.equals on the boxed values, so
 * equal numbers compare equal even when they are different Integer objects.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class LoyaltyCountersInternal {
    @Nonnull private final Integer limit;
    @Nonnull private final Integer totalCount;
    @Nonnull private final List<LoyaltyCounterInternal> results;

    public LoyaltyCountersInternal(
            @Nonnull Integer limit,
            @Nonnull Integer totalCount,
            @Nonnull List<LoyaltyCounterInternal> results) {
        // The constructor does not relate the size of results to limit or totalCount, so any
        // combination is accepted.
        this.limit = limit;
        this.totalCount = totalCount;
        this.results = results;
    }

    @Nonnull
    public Integer getLimit() {
        return limit;
    }

    @Nonnull
    public Integer getTotalCount() {
        return totalCount;
    }

    @Nonnull
    public List<LoyaltyCounterInternal> getResults() {
        return results;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoyaltyCountersInternal that = (LoyaltyCountersInternal) o;
        return Objects.equals(limit, that.limit) &&
                Objects.equals(totalCount, that.totalCount) &&
                Objects.equals(results, that.results);
    }

    @Override
    public int hashCode() {
        return Objects.hash(limit, totalCount, results);
    }
}
