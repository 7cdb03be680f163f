/*
 * Produces each payment request reference from a new value of the UUID generator, always wrapped
 * in a success. Both overloads, the single payment one and the two-part split payment one, ignore
 * the order id, the payment data and the purchase options. The reference therefore depends only on
 * the generator's output, not on the order being paid.
 */
package com.belsavik.talrovo.sdk.jobs.common;

import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * A new reference for each payment request, by which the backend tells payments apart.
 */
public class RequestReferenceGenerator {

    @Nonnull private final PlatformUUIDGenerator uuidGenerator;

    public RequestReferenceGenerator(@Nonnull final PlatformUUIDGenerator uuidGenerator) {
        this.uuidGenerator = uuidGenerator;
    }

    @Nonnull
    public Result<String> generateRequestReference(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PaymentData paymentData,
            @Nonnull final PurchaseOptions purchaseOptions) {
        return Result.success(uuidGenerator.randomUUID());
    }

    @Nonnull
    public Result<String> generateRequestReference(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PaymentData splitPaymentData1,
            @Nonnull final PaymentData splitPaymentData2,
            @Nonnull final PurchaseOptions purchaseOptions) {
        return Result.success(uuidGenerator.randomUUID());
    }
}
