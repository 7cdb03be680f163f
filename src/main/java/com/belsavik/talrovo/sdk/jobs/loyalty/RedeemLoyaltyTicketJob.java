/*
 * Turns a chosen redeemable product into a loyalty ticket in a fixed order: info lookup, local
 * product and counter matching, account lookup, then a single POST. Nothing is sent until the
 * info, the product and the counter are found and the account is known. Matching, HTTP and status
 * failures go through notifyLoyaltyError, while info and account failures are passed on unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import com.belsavik.talrovo.sdk.error.loyalty.LoyaltyError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.loyalty.CreateLoyaltyTicketRequestInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.RedeemLoyaltyTicketInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.RedeemableProductInternal;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobs;

import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Redeems a loyalty ticket offered by earlier redeem info: finds the info by its request
 * reference, the product by reference and journey, and the first of the info's counters that
 * lists the product; then asks the backend to redeem that counter for the product between the
 * info's stations. The request reference is the Idempotency-Key, so a retry redeems once.
 */
public class RedeemLoyaltyTicketJob {

    @Nonnull
    private final GetRedeemLoyaltyTicketInfoJob getRedeemLoyaltyTicketInfoJob;
    @Nonnull
    private final LoyaltyHttpJobs loyaltyHttpJobs;
    @Nonnull
    private final GetLoyaltyCountersJob getLoyaltyCountersJob;

    public RedeemLoyaltyTicketJob(
            @Nonnull final GetRedeemLoyaltyTicketInfoJob getRedeemLoyaltyTicketInfoJob,
            @Nonnull final LoyaltyHttpJobs loyaltyHttpJobs,
            @Nonnull final GetLoyaltyCountersJob getLoyaltyCountersJob
    ) {
        this.getRedeemLoyaltyTicketInfoJob = getRedeemLoyaltyTicketInfoJob;
        this.loyaltyHttpJobs = loyaltyHttpJobs;
        this.getLoyaltyCountersJob = getLoyaltyCountersJob;
    }

    @Nonnull
    public JobResult<Void> redeemLoyaltyTicket(
            @Nonnull final String requestReference,
            @Nonnull final String productReference,
            @Nonnull final String journeyId
    ) {
        final JobResult<RedeemLoyaltyTicketInfoInternal> infoResult =
                getRedeemLoyaltyTicketInfoJob.getRedeemLoyaltyTicketInfoInternalById(requestReference);
        if (infoResult.hasFailed()) {
            return JobResult.failureResult(infoResult.getFailure());
        }
        final RedeemLoyaltyTicketInfoInternal info = infoResult.getSuccess();
        // A product matches only when both its reference and its journey id are equal to the
        // arguments. If several match, the first in list order wins.
        final Optional<RedeemableProductInternal> product = info.getRedeemableProductsInternal().stream()
                .filter(p -> p.getProductReference().equals(productReference) && p.getJourneyId().equals(journeyId))
                .findFirst();
        // The counter is chosen by product reference alone, not by journey. For example, if
        // counters A and B both list reference P, A is the one redeemed.
        final Optional<LoyaltyCounterInternal> counter = info.getCounters().stream()
                .filter(c -> c.getCounterCriteria().getProductRefs().contains(productReference))
                .findFirst();
        // A missing product and a missing counter give the same redeemableProductNotFound error,
        // so a caller can't tell which one was absent.
        if (!product.isPresent() || !counter.isPresent()) {
            return LoyaltyError.notifyLoyaltyError(LoyaltyError.redeemableProductNotFound());
        }

        // The account is looked up only after matching, so an unknown product fails without a
        // login status call, and a logged-out user fails with the account error.
        final JobResult<String> accountId = getLoyaltyCountersJob.getAccountId();
        if (accountId.hasFailed()) {
            return JobResult.failureResult(accountId.getFailure());
        }
        // The body identifies the product by its internal product id as well as by its reference,
        // and the stations come from the info rather than from the caller.
        final JobResult<HttpResponse> response = loyaltyHttpJobs.postCreateLoyaltyTickets(
                requestReference,
                accountId.getSuccess(),
                counter.get().getCounterId(),
                new CreateLoyaltyTicketRequestInternal(
                        info.getOriginStationId(),
                        info.getDestinationStationId(),
                        product.get().getProductId(),
                        productReference
                )
        );
        if (response.hasFailed()) {
            return LoyaltyError.notifyLoyaltyError(response.getFailure());
        }
        // Only exactly 200 succeeds. The response body is not read, and any other status fails
        // with the status and the raw body in an HttpError.
        if (response.getSuccess().getStatusCode() != 200) {
            return LoyaltyError.notifyLoyaltyError(
                    new HttpError(response.getSuccess().getStatusCode(), response.getSuccess().getResponseBody()));
        }
        return JobResult.successResult(null);
    }
}
