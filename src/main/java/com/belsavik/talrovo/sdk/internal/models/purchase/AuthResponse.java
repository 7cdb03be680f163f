/*
 * Holds the reply to an authorisation: an outcome string, a request reference, a list of
 * AuthTransaction results, and an optional error and purchase id. All five values are fixed at
 * construction, and together they define equality and hashing.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AuthResponse {

    /**
     * Nullable, like purchaseId, so callers need a null check before using either value.
     */
    @Nullable
    private final String error;

    @Nonnull
    private final String outcome;

    @Nullable
    private final String purchaseId;

    @Nonnull
    private final String requestReference;

    /**
     * Stored as passed; List.equals compares elements pairwise, so the order of transactions
     * matters to equality.
     */
    @Nonnull
    private final List<AuthTransaction> transactions;

    public AuthResponse(
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nullable final String purchaseId,
            @Nonnull final String requestReference,
            @Nonnull final List<AuthTransaction> transactions) {
        this.error = error;
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
        this.transactions = transactions;
    }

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
    public List<AuthTransaction> getTransactions() {
        return transactions;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AuthResponse that = (AuthResponse) o;
        // Objects.equals treats two null errors, or two null purchase ids, as equal, so two
        // responses with neither set match when their other fields agree.
        return Objects.equals(error, that.error)
                && Objects.equals(outcome, that.outcome)
                && Objects.equals(purchaseId, that.purchaseId)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(transactions, that.transactions);
    }

    @Override
    public int hashCode() {
        // Objects.hash counts a null error or purchaseId as 0 in the fold, so the nullable fields
        // never make hashing throw.
        return Objects.hash(error, outcome, purchaseId, requestReference, transactions);
    }
}
