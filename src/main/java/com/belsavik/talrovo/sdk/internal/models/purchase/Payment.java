package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

/**
 * One payment of a purchase or authorisation: the amount it takes and how it is paid.
 */
public class Payment {

    @Nonnull private final Price amount;
    @Nonnull private final PaymentModel paymentModel;

    public Payment(@Nonnull final Price amount, @Nonnull final PaymentModel paymentModel) {
        this.amount = amount;
        this.paymentModel = paymentModel;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nonnull
    public PaymentModel getPaymentModel() {
        return paymentModel;
    }
}
