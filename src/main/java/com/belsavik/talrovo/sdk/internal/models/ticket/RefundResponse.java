package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nonnull;

/**
 * The backend's reply to a confirmed refund: the refund's reference.
 */
public class RefundResponse {

    @Nonnull
    private final String refundReference;

    public RefundResponse(@Nonnull final String refundReference) {
        this.refundReference = refundReference;
    }

    @Nonnull
    public String getRefundReference() {
        return refundReference;
    }
}
