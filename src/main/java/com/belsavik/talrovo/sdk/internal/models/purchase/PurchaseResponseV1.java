/*
 * Holds the result of a version-one purchase: an outcome string, an optional error, the payment
 * references, an optional purchase id, the request reference and an optional list of raw
 * e-tickets. Values are set once in the constructor and returned unchanged by the getters, and the
 * lists are kept exactly as the caller passed them. Error, purchaseId and etickets may be null, so
 * readers must check them before use; the other three are marked non-null. Equality and hashing
 * use all six fields through the null-tolerant Objects helpers.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseResponseV1 {

    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nonnull
    private final List<PaymentReference> paymentReferences;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;
    /**
     * Null and an empty list are different states here: Objects.equals treats a null etickets and
     * an empty list as unequal, so two otherwise identical responses compare differently.
     */
    @Nullable
    private final List<RawTicket> etickets;

    public PurchaseResponseV1(
        @Nullable final String error,
        @Nonnull final String outcome,
        @Nonnull final List<PaymentReference> paymentReferences,
        @Nullable final String purchaseId,
        @Nonnull final String requestReference,
        @Nullable final List<RawTicket> etickets
    ) {
        this.error = error;
        this.outcome = outcome;
        this.paymentReferences = paymentReferences;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
        this.etickets = etickets;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public @Nonnull String getOutcome() {
        return outcome;
    }

    public @Nonnull List<PaymentReference> getPaymentReferences() {
        return paymentReferences;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    public @Nonnull String getRequestReference() {
        return requestReference;
    }

    @Nullable
    public List<RawTicket> getEtickets() {
        return etickets;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseResponseV1 that = (PurchaseResponseV1) o;
        return Objects.equals(error, that.error) &&
            Objects.equals(outcome, that.outcome) &&
            Objects.equals(paymentReferences, that.paymentReferences) &&
            Objects.equals(purchaseId, that.purchaseId) &&
            Objects.equals(requestReference, that.requestReference) &&
            Objects.equals(etickets, that.etickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(error, outcome, paymentReferences, purchaseId, requestReference, etickets);
    }
}
