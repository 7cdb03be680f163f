/*
 * Holds two JSON strings, named for Google Pay's ready-to-pay and payment-data requests, as an
 * immutable pair with value equality over both. Nothing here parses or checks their content.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class GooglePayPaymentOption {

    @Nonnull
    private final String isReadyToPayRequestJson;
    @Nonnull
    private final String paymentDataRequestJson;

    public GooglePayPaymentOption(
            @Nonnull final String isReadyToPayRequestJson,
            @Nonnull final String paymentDataRequestJson) {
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

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final GooglePayPaymentOption that = (GooglePayPaymentOption) o;
        // Comparison is on the raw text, so two JSON strings that differ only in whitespace or key
        // order count as different options.
        return Objects.equals(isReadyToPayRequestJson, that.isReadyToPayRequestJson)
                && Objects.equals(paymentDataRequestJson, that.paymentDataRequestJson);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isReadyToPayRequestJson, paymentDataRequestJson);
    }

}
