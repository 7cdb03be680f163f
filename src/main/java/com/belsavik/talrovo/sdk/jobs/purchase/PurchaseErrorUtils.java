/*
 * Maps a payment provider's error string to a PurchaseError. Four known values get their own
 * purchase error codes with a shared message, "INVALID_CARD_NUMBER" uses the invalid-PAN error,
 * and any other value becomes a failed-payment error that carries the raw provider string.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;

import javax.annotation.Nonnull;

/**
 * Utility methods for generating the correct {@link PurchaseError} based off of
 * the String value from the Payment Provider.
 */
public class PurchaseErrorUtils {

    /**
     * Creates a PurchaseError based on the value returned from the Payment Provider.
     */
    @Nonnull
    public static Error createPurchaseError(@Nonnull final String providerErrorValue) {
        // Matching is exact and case-sensitive, so "declined" falls to the default branch; a null
        // value throws NullPointerException at the switch.
        switch (providerErrorValue) {
            case "AVS_FAIL":
                return createError(PurchaseError.CODE_ADDRESS_VERIFICATION_FAILED);
            case "CVV_FAIL":
                return createError(PurchaseError.CODE_SECURITY_CODE_INCORRECT);
            case "EXPIRED_CARD":
                return createError(PurchaseError.CODE_EXPIRED_CARD);
            case "DECLINED":
                return createError(PurchaseError.CODE_PAYMENT_DECLINED);
            case "INVALID_CARD_NUMBER":
                // Null is passed because no further detail is available for an invalid card
                // number.
                return PurchaseError.panInvalidError(null);
            default:
                // For example, "TIMEOUT" yields CODE_FAILED_MAKING_PAYMENT with "TIMEOUT" as its
                // message.
                return createFailedMakingPaymentError(providerErrorValue);
        }
    }

    @Nonnull
    private static Error createError(@Nonnull final Integer code) {
        // All four mapped codes share this fixed message, which points readers to the SDK
        // error-handling documentation instead of giving details for each case.
        return new PurchaseError(
                code,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://docs.example/wiki/handling-errors) " +
                        "for information about this error."
        );
    }

    @Nonnull
    private static Error createFailedMakingPaymentError(@Nonnull final String message) {
        return new PurchaseError(PurchaseError.CODE_FAILED_MAKING_PAYMENT, message);
    }
}
