/*
 * Wraps the payment options from one backend reply. The constructor keeps the caller's list
 * itself, so the getter returns that same list, including any later change to it.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The payment options the backend offers for an amount.
 */
public class PaymentInstrumentsResponse {

    @Nonnull
    private final List<PaymentOption> paymentOptions;

    public PaymentInstrumentsResponse(@Nonnull final List<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    @Nonnull
    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }
}
