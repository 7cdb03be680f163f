/*
 * Payload for an external payment: the paying user's identity, a request reference, an amount as a
 * Price, and optional products and order. It is an immutable value whose equals and hashCode cover
 * all five fields, so ExternalPaymentRequest can compare bodies by value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExternalPaymentRequestBody {

    @Nonnull
    private final UserIdentity userIdentity;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final Price amount;
    /**
     * products and order are optional and may each be null on its own; the constructor requires
     * neither.
     */
    @Nullable
    private final PaymentProducts products;
    @Nullable
    private final PaymentOrder order;

    public ExternalPaymentRequestBody(
            @Nonnull final UserIdentity userIdentity,
            @Nonnull final String requestReference,
            @Nonnull final Price amount,
            @Nullable final PaymentProducts products,
            @Nullable final PaymentOrder order) {
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        this.products = products;
        this.order = order;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nullable
    public PaymentProducts getProducts() {
        return products;
    }

    @Nullable
    public PaymentOrder getOrder() {
        return order;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalPaymentRequestBody that = (ExternalPaymentRequestBody) o;
        // Objects.equals is used on every field, including the nonnull ones, so unlike
        // ExternalPaymentRequest this comparison does not throw on a null field. Two bodies that
        // both lack products and order compare equal if the rest match.
        return Objects.equals(userIdentity, that.userIdentity)
                && Objects.equals(requestReference, that.requestReference)
                && Objects.equals(amount, that.amount)
                && Objects.equals(products, that.products)
                && Objects.equals(order, that.order);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls, so a missing products or order adds a fixed value and equal
        // bodies keep equal hashes.
        return Objects.hash(userIdentity, requestReference, amount, products, order);
    }

}
