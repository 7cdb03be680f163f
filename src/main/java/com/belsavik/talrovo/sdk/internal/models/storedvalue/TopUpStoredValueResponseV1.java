/*
 * Immutable top-up result holding an outcome, a request reference and a list of payment
 * references. It also holds an optional balance, error, currency code and purchase id, and
 * equality and hashing cover all seven fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpStoredValueResponseV1 {
    /**
     * Boxed Integer, so a missing balance is null rather than zero.
     */
    @Nullable
    private final Integer balance;
    /**
     * Nullable and not tied to outcome here; nothing in this class requires one to be set when the
     * other is.
     */
    @Nullable
    private final String error;
    @Nonnull
    private final String outcome;
    @Nullable
    private final String currencyCode;
    @Nonnull
    private final List<PaymentReference> paymentReferences;
    @Nullable
    private final String purchaseId;
    @Nonnull
    private final String requestReference;

    /**
     * Takes the seven values in field order and stores them unchanged; the paymentReferences list
     * is kept by reference.
     */
    public TopUpStoredValueResponseV1(
            @Nullable final Integer balance,
            @Nullable final String error,
            @Nonnull final String outcome,
            @Nullable final String currencyCode,
            @Nonnull final List<PaymentReference> paymentReferences,
            @Nullable final String purchaseId,
            @Nonnull final String requestReference) {
        this.balance = balance;
        this.error = error;
        this.outcome = outcome;
        this.currencyCode = currencyCode;
        this.paymentReferences = paymentReferences;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    @Nullable
    public Integer getBalance() {
        return balance;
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
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Nonnull
    public List<PaymentReference> getPaymentReferences() {
        return paymentReferences;
    }

    @Nullable
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpStoredValueResponseV1 that = (TopUpStoredValueResponseV1) object;
        // Nullable fields go through Objects.equals and non-null ones use their own equals.
        // Balance compares by Integer value, so two responses holding separately boxed balances of
        // 1500 are equal, and two with null balances are equal too.
        return Objects.equals(balance, that.balance)
            && Objects.equals(error, that.error)
            && outcome.equals(that.outcome)
            && Objects.equals(currencyCode, that.currencyCode)
            && paymentReferences.equals(that.paymentReferences)
            && Objects.equals(purchaseId, that.purchaseId)
            && requestReference.equals(that.requestReference);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares; a null balance, error, currency code or
        // purchase id each contributes zero to the hash.
        return Objects
            .hash(balance, error, outcome, currencyCode, paymentReferences, purchaseId,
                requestReference);
    }
}
