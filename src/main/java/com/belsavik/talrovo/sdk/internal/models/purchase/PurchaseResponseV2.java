/*
 * Holds the result of a version-two purchase: an optional error, an outcome, the payment
 * transactions, a purchase id and the request reference, all fixed at construction. Unlike
 * PurchaseResponseV1, the purchase id here is marked non-null. It carries no tickets or payment
 * references, only transactions.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseResponseV2 {

    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nonnull
    private final List<PaymentTransaction> transactions;
    @Nonnull
    private final String purchaseId;
    @Nonnull
    private final String requestReference;

    public PurchaseResponseV2(
        @Nullable final String error,
        @Nonnull final String outcome,
        @Nonnull final List<PaymentTransaction> transactions,
        @Nonnull final String purchaseId,
        @Nonnull final String requestReference
    ) {
        this.error = error;
        this.outcome = outcome;
        this.transactions = transactions;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public @Nonnull List<PaymentTransaction> getTransactions() {
        return transactions;
    }

    public @Nonnull String getOutcome() {
        return outcome;
    }

    public @Nonnull String getPurchaseId() {
        return purchaseId;
    }

    public @Nonnull String getRequestReference() {
        return requestReference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseResponseV2 that = (PurchaseResponseV2) o;
        // Only error goes through Objects.equals. The four non-null fields are compared by calling
        // equals on this object's value, so a null in any of them on this side throws
        // NullPointerException instead of returning false.
        return Objects.equals(error, that.error) &&
            outcome.equals(that.outcome) &&
            transactions.equals(that.transactions) &&
            purchaseId.equals(that.purchaseId) &&
            requestReference.equals(that.requestReference);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null elements, so hashing does not fail where equals would.
        return Objects.hash(error, outcome, transactions, purchaseId, requestReference);
    }
}
