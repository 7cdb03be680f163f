package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;

import javax.annotation.Nonnull;

/**
 * Helpers shared by payments and top-ups.
 */
public final class TopUpUtils {

    private TopUpUtils() {
    }

    /**
     * True for payment data whose card number or security code was typed into the SDK's secure
     * text fields, so it has to be read from there before paying.
     */
    public static boolean isPaymentDataSecure(@Nonnull final PaymentData paymentData) {
        return paymentData instanceof SecureNewCardPaymentData || paymentData instanceof SecureSavedCardPaymentData;
    }
}
