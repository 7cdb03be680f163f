/*
 * Deletes a saved card with a DELETE request to FOrc after two gates: SDK purchase mode must be
 * available, and the user id must resolve. Each failure comes back as a PurchaseError result. A
 * success carries no value.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.Collections;

import javax.annotation.Nonnull;

/**
 * Deletes one of the user's saved cards: DELETE /{brandId}/payment-instruments/{savedToken}?userId
 * on FOrc.
 */
public class RemoveSavedCardUseCase {

    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final GetUserIdJob getUserIdJob;
    @Nonnull private final FOrcHttpJob fOrcHttpJob;
    @Nonnull private final String brandId;

    public RemoveSavedCardUseCase(
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetUserIdJob getUserIdJob,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getUserIdJob = getUserIdJob;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final Card card) {
        // When SDK purchase mode is off, the call fails before any user lookup or network use,
        // with the finalise-order-not-available code.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE));
        }
        // The user id is fetched on every call; it becomes the single value of the userId query
        // parameter.
        final JobResult<String> userId = getUserIdJob.getUserId();
        if (userId.hasFailed()) {
            return PurchaseError.errorAsFailureResult(userId.getFailure());
        }
        // The path is built from the brand id and the card's saved token. The query map holds one
        // name with a one-element set of values.
        final JobResult<HttpResponse> response = fOrcHttpJob.execute(HttpMethod.DELETE,
                "/" + brandId + "/payment-instruments/" + card.getSavedToken(),
                Collections.singletonMap("userId", Collections.singleton(userId.getSuccess())), null, true);
        // Only the job result is checked and the response body is not read, so any response the
        // job does not report as failed counts as removed.
        return response.hasFailed() ? PurchaseError.errorAsFailureResult(response.getFailure()) : JobResult.successResult(null);
    }
}
