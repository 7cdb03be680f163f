package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

/**
 * The backend's reference for one payment of a purchase, with the amount it took.
 */
public class PaymentReference {

    @Nonnull private final String reference;
    @Nonnull private final Price amount;

    public PaymentReference(@Nonnull final String reference, @Nonnull final Price amount) {
        this.reference = reference;
        this.amount = amount;
    }

    @Nonnull
    public String getReference() {
        return reference;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }
}
