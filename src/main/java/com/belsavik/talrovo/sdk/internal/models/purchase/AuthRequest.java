/*
 * Bundles one authorisation request: an amount, a single Payment transaction, a request reference,
 * a Rider and an AuthRequestReason, all immutable after construction. Unlike Auth3DSRequest, it
 * holds one transaction rather than a list, and it carries a rider and a reason where that class
 * has a user identity.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AuthRequest {

    @Nonnull
    private final Price amount;

    @Nonnull
    private final Payment transaction;

    @Nonnull
    private final String requestReference;

    @Nonnull
    private final Rider rider;

    @Nonnull
    private final AuthRequestReason reason;

    /**
     * Arguments are kept as given; Nonnull states a contract for callers and is not checked here.
     */
    public AuthRequest(
            @Nonnull final Price amount,
            @Nonnull final Payment transaction,
            @Nonnull final String requestReference,
            @Nonnull final Rider rider,
            @Nonnull final AuthRequestReason reason) {
        this.amount = amount;
        this.transaction = transaction;
        this.requestReference = requestReference;
        this.rider = rider;
        this.reason = reason;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nonnull
    public Payment getTransaction() {
        return transaction;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public Rider getRider() {
        return rider;
    }

    @Nonnull
    public AuthRequestReason getReason() {
        return reason;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AuthRequest that = (AuthRequest) o;
        // Objects.equals delegates to each field's own equals, so whether two amounts or two
        // riders match depends on how Price and Rider define equality.
        return Objects.equals(amount, that.amount)
                && Objects.equals(transaction, that.transaction)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(rider, that.rider)
                && Objects.equals(reason, that.reason);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields in the same order that equals compares them, so equal
        // requests get equal hash codes.
        return Objects.hash(amount, transaction, requestReference, rider, reason);
    }
}
