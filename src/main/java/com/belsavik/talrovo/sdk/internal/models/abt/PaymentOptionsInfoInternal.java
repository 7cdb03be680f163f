/*
 * Ties a request id to a set of internal payment options in one immutable value, with equals and
 * hashCode over both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentOptionsInfoInternal {

    @Nonnull private final String requestId;
    @Nonnull private final PaymentOptionsInternal paymentOptionsInternal;

    public PaymentOptionsInfoInternal(
            @Nonnull final String requestId,
            @Nonnull final PaymentOptionsInternal paymentOptionsInternal) {
        this.requestId = requestId;
        this.paymentOptionsInternal = paymentOptionsInternal;
    }

    @Nonnull
    public String getRequestId() {
        return requestId;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptionsInternal() {
        return paymentOptionsInternal;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PaymentOptionsInfoInternal that = (PaymentOptionsInfoInternal) obj;
        // Objects.equals on paymentOptionsInternal delegates to that type's own equals, so two
        // infos with the same request id are equal only if their payment options also compare
        // equal.
        return Objects.equals(requestId, that.requestId) &&
                Objects.equals(paymentOptionsInternal, that.paymentOptionsInternal);
    }

    @Override
    public int hashCode() {
        // Objects.hash(a, b) computes 31 * (31 + hash(a)) + hash(b), so swapping the two values
        // would change the result.
        return Objects.hash(requestId, paymentOptionsInternal);
    }
}
