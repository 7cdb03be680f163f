/*
 * Bundles the data for a loyalty redemption: a list of redeemable products, a list of counters,
 * origin and destination station ids, and a request reference string. Everything is stored as
 * passed and returned by the same reference, so both lists stay shared with whoever built the
 * object. equals and hashCode cover all five fields and reach into each counter through
 * LoyaltyCounterInternal.equals. Two objects whose counters match in every field therefore compare
 * equal.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class RedeemLoyaltyTicketInfoInternal {
    @Nonnull private final List<RedeemableProductInternal> redeemableProductsInternal;
    @Nonnull private final List<LoyaltyCounterInternal> counters;
    /**
     * The station ids are boxed Integers compared with Objects.equals, so 1000 equals 1000 even
     * for distinct Integer objects; == would fail for values outside the small-integer cache of
     * -128 to 127.
     */
    @Nonnull private final Integer originStationId;
    @Nonnull private final Integer destinationStationId;
    @Nonnull private final String requestReference;

    public RedeemLoyaltyTicketInfoInternal(
            @Nonnull List<RedeemableProductInternal> redeemableProductsInternal,
            @Nonnull List<LoyaltyCounterInternal> counters,
            @Nonnull Integer originStationId,
            @Nonnull Integer destinationStationId,
            @Nonnull String requestReference) {
        this.redeemableProductsInternal = redeemableProductsInternal;
        this.counters = counters;
        this.originStationId = originStationId;
        this.destinationStationId = destinationStationId;
        this.requestReference = requestReference;
    }

    @Nonnull
    public List<RedeemableProductInternal> getRedeemableProductsInternal() {
        return redeemableProductsInternal;
    }

    @Nonnull
    public List<LoyaltyCounterInternal> getCounters() {
        return counters;
    }

    @Nonnull
    public Integer getOriginStationId() {
        return originStationId;
    }

    @Nonnull
    public Integer getDestinationStationId() {
        return destinationStationId;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RedeemLoyaltyTicketInfoInternal that = (RedeemLoyaltyTicketInfoInternal) o;
        // Both lists compare element by element in order, so the same counters in a different
        // order make the objects unequal.
        return Objects.equals(redeemableProductsInternal, that.redeemableProductsInternal) &&
                Objects.equals(counters, that.counters) &&
                Objects.equals(originStationId, that.originStationId) &&
                Objects.equals(destinationStationId, that.destinationStationId) &&
                Objects.equals(requestReference, that.requestReference);
    }

    @Override
    public int hashCode() {
        // The hash combines the same five fields that equals compares, and the list hashes depend
        // on element order, which keeps the hash consistent with equals.
        return Objects.hash(
                redeemableProductsInternal,
                counters,
                originStationId,
                destinationStationId,
                requestReference);
    }
}
