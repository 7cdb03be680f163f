/*
 * Stateless helpers shared by the purchase use cases: log labels, a null-safe account id and the
 * UTC purchase date string.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helpers of the purchase use cases.
 */
public final class PurchaseUtils {

    private PurchaseUtils() {
    }

    /**
     * How the data pays, as the logs name it: newCard, savedCard, googlePay or other.
     */
    @Nonnull
    public static String getPaymentMode(@Nonnull final PaymentData paymentData) {
        // The plain and secure forms of one card kind get the same label, so logs read the same
        // before and after secure data is converted.
        if (paymentData instanceof NewCardPaymentData || paymentData instanceof SecureNewCardPaymentData) {
            return "newCard";
        }
        if (paymentData instanceof SavedCardPaymentData || paymentData instanceof SecureSavedCardPaymentData) {
            return "savedCard";
        }
        return paymentData instanceof GooglePayPaymentData ? "googlePay" : "other";
    }

    @Nullable
    public static String getAccountIdNullSafe(@Nonnull final LoginStatus loginStatus) {
        // Null when the status has no user account, else that account's id.
        return loginStatus.getUserAccount() == null ? null : loginStatus.getUserAccount().getAccountId();
    }

    /**
     * The options' effective purchase date in ISO-8601 UTC, or null when none is set.
     */
    @Nullable
    public static String getEffectivePurchaseDateUTC(@Nonnull final PurchaseOptions purchaseOptions) {
        final Date date = purchaseOptions.getEffectivePurchaseDate();
        if (date == null) {
            return null;
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII. The UTC zone makes the time read in UTC whatever the
        // device's zone, followed by a literal Z.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
