/*
 * Checks one payment data against a finalised order's payment options and reports the outcome as a
 * job result rather than an exception. The private check throws PaymentDataException. The public
 * entry catches it and turns it into an error through the exception-to-error converter. Only new
 * card and Google Pay data are checked; any other data passes.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import javax.annotation.Nonnull;

/**
 * Checks payment data before it is sent: a new card's number must pass the Luhn check, and the
 * payment options must offer the way it pays (a new card, Google Pay). Saved cards are checked by
 * the backend, which holds them.
 */
public class VerifyPaymentDataJob {

    @Nonnull private final LuhnAlgorithm luhnAlgorithm;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;

    public VerifyPaymentDataJob(
            @Nonnull final LuhnAlgorithm luhnAlgorithm,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.luhnAlgorithm = luhnAlgorithm;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<Void> verifyPaymentData(
            @Nonnull final PaymentData paymentData, @Nonnull final PaymentOptionsInternal paymentOptions) {
        try {
            verify(paymentData, paymentOptions);
            return JobResult.successResult(null);
        } catch (final PaymentDataException exception) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(exception));
        }
    }

    private void verify(@Nonnull final PaymentData paymentData, @Nonnull final PaymentOptionsInternal paymentOptions)
            throws PaymentDataException {
        if (paymentData instanceof NewCardPaymentData) {
            // The option check comes before the card number check, so a new card the options do
            // not offer fails as unsupported even when its number is invalid.
            if (paymentOptions.getNewCardPaymentOption() == null) {
                throw new PaymentDataException(PurchaseError.paymentTypeUnsupportedByApiError());
            }
            final String cardNumber = ((NewCardPaymentData) paymentData).getFullPAN();
            // A null number fails the same way as one that fails the Luhn check: as an invalid
            // PAN.
            if (cardNumber == null || !luhnAlgorithm.isValid(cardNumber)) {
                throw new PaymentDataException(PurchaseError.panInvalidError(null));
            }
        } else if (paymentData instanceof GooglePayPaymentData
                && paymentOptions.getGooglePayPaymentOptionInternal() == null) {
            // Google Pay data fails only when the options carry no Google Pay option. It gets no
            // further field checks here.
            throw new PaymentDataException(PurchaseError.paymentTypeUnsupportedByApiError());
        }
    }
}
