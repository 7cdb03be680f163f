package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Which finalised orders are being paid or have been paid in this session, so an order is never
 * paid twice at once nor again once paid.
 */
public class OrderProgressStore {

    private enum Progress { IN_PAYMENT, PAID }

    private final Map<String, Progress> progressByOrderId = new HashMap<>();

    /**
     * Marks the order as in payment; fails with {@link PurchaseError#CODE_PAYMENT_IN_PROGRESS}
     * when it is in payment or paid already.
     */
    @Nonnull
    public synchronized JobResult<Void> initiatePayment(@Nonnull final String finalisedOrderId) {
        if (progressByOrderId.containsKey(finalisedOrderId)) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_PAYMENT_IN_PROGRESS));
        }
        progressByOrderId.put(finalisedOrderId, Progress.IN_PAYMENT);
        return JobResult.successResult(null);
    }

    /**
     * The payment failed: the order may be paid again.
     */
    public synchronized void incompletePayment(@Nonnull final String finalisedOrderId) {
        progressByOrderId.remove(finalisedOrderId);
    }

    public synchronized void completePayment(@Nonnull final String finalisedOrderId) {
        progressByOrderId.put(finalisedOrderId, Progress.PAID);
    }
}
