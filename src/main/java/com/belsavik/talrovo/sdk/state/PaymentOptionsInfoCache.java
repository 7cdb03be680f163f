package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.abt.PaymentOptionsInfoInternal;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The payment options fetched for each save-card request of this session, by request id.
 */
public class PaymentOptionsInfoCache {

    @Nonnull
    private final Map<String, PaymentOptionsInfoInternal> paymentOptionsInfos = new HashMap<>();

    public synchronized void addPaymentOptionsInfo(@Nonnull final PaymentOptionsInfoInternal paymentOptionsInfo) {
        paymentOptionsInfos.put(paymentOptionsInfo.getRequestId(), paymentOptionsInfo);
    }

    /**
     * Null for a request id not issued in this session, or already used.
     */
    @Nullable
    public synchronized PaymentOptionsInfoInternal getPaymentOptionsInfo(@Nonnull final String requestId) {
        return paymentOptionsInfos.get(requestId);
    }

    public synchronized void removePaymentOptionsInfo(@Nonnull final String requestId) {
        paymentOptionsInfos.remove(requestId);
    }
}
