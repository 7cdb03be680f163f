/*
 * Bundles the inputs of an authorisation request: a total Price, a list of Payment transactions, a
 * request reference string and a UserIdentity, all fixed at construction. Equality and hashing
 * delegate to each part's own equals and hashCode.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Auth3DSRequest {

    @Nonnull
    private final Price amount;

    /**
     * The list is stored as passed, not copied, so later changes made by whoever holds that list
     * show through getTransactions, equals and hashCode.
     */
    @Nonnull
    private final List<Payment> transactions;

    @Nonnull
    private final String requestReference;

    @Nonnull
    private final UserIdentity userIdentity;

    public Auth3DSRequest(
            @Nonnull final Price amount,
            @Nonnull final List<Payment> transactions,
            @Nonnull final String requestReference,
            @Nonnull final UserIdentity userIdentity) {
        this.amount = amount;
        this.transactions = transactions;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nonnull
    public List<Payment> getTransactions() {
        return transactions;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Auth3DSRequest that = (Auth3DSRequest) o;
        // List equality is ordered, so the same transactions in another order make two requests
        // unequal; amount and userIdentity are matched by their own equals.
        return Objects.equals(amount, that.amount)
                && Objects.equals(transactions, that.transactions)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, transactions, requestReference, userIdentity);
    }
}
