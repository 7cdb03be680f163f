/*
 * Prepares the saving of a new card. It checks the purchase mode, fetches the payment options with
 * no sub-brand and an amount of 0, and requires a new-card option that allows saving. It then
 * caches the options under a new random request id and returns that id with the 3DS flag and the
 * new-card option. Later steps can find the cached options by that request id.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.abt.NewCardPaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.abt.PaymentOptionsInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetPaymentOptionsInternalJob;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.state.PaymentOptionsInfoCache;

import javax.annotation.Nonnull;

/**
 * Starts saving a card: fetches the user's payment options for nothing due, checks that a new card
 * may be saved, and keeps them under a new request id, which the secure text fields and the later
 * save are given.
 */
public class GetSaveCardInfoInternalJob {

    /**
     * Checked first. When the SDK purchase mode is unavailable, nothing is fetched.
     */
    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob;
    @Nonnull private final PlatformUUIDGenerator uuidGenerator;
    @Nonnull private final PaymentOptionsInfoCache paymentOptionsInfoCache;

    public GetSaveCardInfoInternalJob(
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob,
            @Nonnull final PlatformUUIDGenerator uuidGenerator,
            @Nonnull final PaymentOptionsInfoCache paymentOptionsInfoCache) {
        this.purchaseModes = purchaseModes;
        this.getPaymentOptionsInternalJob = getPaymentOptionsInternalJob;
        this.uuidGenerator = uuidGenerator;
        this.paymentOptionsInfoCache = paymentOptionsInfoCache;
    }

    /**
     * Fails with {@link PurchaseError#CODE_SAVE_CARD_NOT_AVAILABLE} when the options allow no new
     * card to be saved (nobody is logged in, say).
     */
    @Nonnull
    public JobResult<NewCardPaymentOptionsInternal> execute() {
        // This check fails with CODE_FINALISE_ORDER_NOT_AVAILABLE, not with the save-card code.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE));
        }
        // A null sub-brand and an amount of 0 are used, since no purchase is being paid for.
        final JobResult<PaymentOptionsInternal> options = getPaymentOptionsInternalJob.getPaymentOptionsInternal(null, 0);
        // A fetch failure is wrapped as a purchase error before it is returned.
        if (options.hasFailed()) {
            return PurchaseError.errorAsFailureResult(options.getFailure());
        }
        final PaymentOptionsInternal paymentOptions = options.getSuccess();
        final NewCardPaymentOption newCardPaymentOption = paymentOptions.getNewCardPaymentOption();
        // Both a missing card option and one whose canSave is false lead to
        // CODE_SAVE_CARD_NOT_AVAILABLE. In that case nothing is cached.
        if (newCardPaymentOption == null || !newCardPaymentOption.canSave()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_SAVE_CARD_NOT_AVAILABLE));
        }
        // Each call makes a fresh id, so calling twice caches two entries under different ids.
        final String requestId = uuidGenerator.randomUUID();
        // The options are cached before the id is returned, so the id can already be looked up
        // once the caller has it.
        paymentOptionsInfoCache.addPaymentOptionsInfo(new PaymentOptionsInfoInternal(requestId, paymentOptions));
        return JobResult.successResult(
                new NewCardPaymentOptionsInternal(requestId, paymentOptions.supports3ds(), newCardPaymentOption));
    }
}
