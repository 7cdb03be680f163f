/*
 * Runs the two checks before a payment in a fixed order. The payment variables come first, because
 * the payment options to verify against come from their finalised order; the payment data is
 * checked second. On success, both the single-card and the split path return the variables result
 * itself, so callers get the order, login status and app id from it.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gets a finalised order's payment variables and checks the payment data against its payment
 * options. The purchase date and receipt email go into the request as they are; nothing here
 * checks them.
 */
public class PrepareForPaymentJob {

    @Nonnull private final GetPaymentVariablesJob getPaymentVariablesJob;
    @Nonnull private final VerifyPaymentDataJob verifyPaymentDataJob;

    public PrepareForPaymentJob(
            @Nonnull final GetPaymentVariablesJob getPaymentVariablesJob,
            @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob) {
        this.getPaymentVariablesJob = getPaymentVariablesJob;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
    }

    @Nonnull
    public JobResult<PaymentVariables> prepareForCardPayment(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PaymentData paymentData,
            @Nullable final Date effectivePurchaseDate) {
        final JobResult<PaymentVariables> variables = getPaymentVariablesJob.getPaymentVariables(finalisedOrderId);
        if (variables.hasFailed()) {
            // The failed result is returned as it is, since its type already matches.
            return variables;
        }
        return verified(variables, paymentData);
    }

    @Nonnull
    public JobResult<PaymentVariables> prepareForSplitCardPayment(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PaymentData splitPaymentData1,
            @Nonnull final PaymentData splitPaymentData2,
            @Nullable final String paymentEmail,
            @Nonnull final PurchaseOptions purchaseOptions) {
        final JobResult<PaymentVariables> variables = getPaymentVariablesJob.getPaymentVariables(finalisedOrderId);
        if (variables.hasFailed()) {
            return variables;
        }
        // In a split, each card's data is checked against the same payment options. The second is
        // checked only when the first passes, so only the first failure is reported.
        final JobResult<PaymentVariables> first = verified(variables, splitPaymentData1);
        return first.hasFailed() ? first : verified(variables, splitPaymentData2);
    }

    @Nonnull
    private JobResult<PaymentVariables> verified(
            @Nonnull final JobResult<PaymentVariables> variables, @Nonnull final PaymentData paymentData) {
        // Only called with a successful variables result, so getSuccess() holds the finalised
        // order.
        final JobResult<Void> verification = verifyPaymentDataJob.verifyPaymentData(
                paymentData, variables.getSuccess().getFinalisedOrderInternal().getPaymentOptions());
        // A verification failure is put into a new result so it carries the PaymentVariables type.
        return verification.hasFailed() ? JobResult.failureResult(verification.getFailure()) : variables;
    }
}
