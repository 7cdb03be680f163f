/*
 * Immutable top-up result that pairs an outcome and a request reference with a list of payment
 * transactions, plus an optional error and purchase id. All five fields are compared and hashed.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A top-up response body. Unlike the V1 body it has no balance or currencyCode fields,
 * and it holds payment transactions instead of payment references.
 */
public class TopUpStoredValueResponseV2 {

    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final List<PaymentTransaction> transactions;

    /**
     * Stores each argument directly; the transactions list is kept by reference, so later changes
     * to it alter equality and hashing.
     */
    public TopUpStoredValueResponseV2(
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nullable final String purchaseId,
            @Nonnull final String requestReference,
            @Nonnull final List<PaymentTransaction> transactions) {
        this.error = error;
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
        this.transactions = transactions;
    }

    /**
     * Null when the response carries no error.
     */
    @Nullable
    public String getError() {
        return error;
    }

    @Nonnull
    public String getOutcome() {
        return outcome;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public List<PaymentTransaction> getTransactions() {
        return transactions;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpStoredValueResponseV2 that = (TopUpStoredValueResponseV2) object;
        // Every field goes through Objects.equals, including the non-null ones, so a null in any
        // of them compares without throwing. Transaction lists must hold equal elements in the
        // same order to match.
        return Objects.equals(error, that.error)
            && Objects.equals(outcome, that.outcome)
            && Objects.equals(purchaseId, that.purchaseId)
            && Objects.equals(requestReference, that.requestReference)
            && Objects.equals(transactions, that.transactions);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so any two equal responses yield the same hash
        // code.
        return Objects.hash(error, outcome, purchaseId, requestReference, transactions);
    }
}
