/*
 * Keeps, unparsed, the two JSON request texts the backend built for Google Pay, so malformed JSON
 * only shows up when a consumer parses it.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

/**
 * Google Pay's IsReadyToPayRequest and PaymentDataRequest as the backend built them (JSON text).
 */
public class GooglePayPaymentOptionInternal {

    @Nonnull
    private final String isReadyToPayRequestJson;
    @Nonnull
    private final String paymentDataRequestJson;

    /**
     * Both parameters are Strings, ready-to-pay first and payment-data second; swapping them
     * compiles.
     */
    public GooglePayPaymentOptionInternal(@Nonnull final String isReadyToPayRequestJson, @Nonnull final String paymentDataRequestJson) {
        this.isReadyToPayRequestJson = isReadyToPayRequestJson;
        this.paymentDataRequestJson = paymentDataRequestJson;
    }

    @Nonnull
    public String getIsReadyToPayRequestJson() {
        return isReadyToPayRequestJson;
    }

    @Nonnull
    public String getPaymentDataRequestJson() {
        return paymentDataRequestJson;
    }
}
