/*
 * Holds one redeemable product as five immutable values fixed at construction: a numeric product
 * id plus journey id, product reference, fare type and name strings. Instances compare and hash by
 * all five values, so two separately built objects with equal fields match each other in
 * hash-based sets and maps.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * An internal model of a redeemable product with its journey, product reference and fare type.
 */
public class RedeemableProductInternal {

    /**
     * A boxed Integer, so equals compares it by value through Objects.equals rather than by
     * reference; an id of 5 built twice still matches.
     */
    @Nonnull
    private final Integer productId;

    @Nonnull
    private final String journeyId;

    @Nonnull
    private final String productReference;

    @Nonnull
    private final String fareType;

    @Nonnull
    private final String name;

    public RedeemableProductInternal(
            @Nonnull final Integer productId,
            @Nonnull final String journeyId,
            @Nonnull final String productReference,
            @Nonnull final String fareType,
            @Nonnull final String name) {

        // Arguments are stored as given; the Nonnull annotations state a contract for callers, and
        // nothing here checks it.
        this.productId = productId;
        this.journeyId = journeyId;
        this.productReference = productReference;
        this.fareType = fareType;
        this.name = name;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nonnull
    public String getProductReference() {
        return productReference;
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RedeemableProductInternal that = (RedeemableProductInternal) o;
        // Objects.equals accepts a null field on either side, so this comparison does not throw
        // even if a null was passed in despite the annotations.
        return Objects.equals(productId, that.productId)
                && Objects.equals(journeyId, that.journeyId)
                && Objects.equals(productReference, that.productReference)
                && Objects.equals(fareType, that.fareType)
                && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects
                .hash(productId, journeyId, productReference, fareType, name);
    }
}
