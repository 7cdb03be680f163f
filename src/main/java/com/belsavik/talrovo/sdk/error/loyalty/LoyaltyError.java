/*
 * Builds loyalty-domain errors and turns any error into a failed JobResult for loyalty jobs.
 * notifyLoyaltyError decides by the cause's domain: loyalty errors pass as they are, errors
 * holding the HTTP domain become code 200, and the rest become code 900, both keeping the cause.
 * The factory methods make the fixed codes 100 to 103 with no cause. LoyaltyDomainException lets a
 * helper step throw one of these errors for the job to catch and return.
 */
package com.belsavik.talrovo.sdk.error.loyalty;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "loyalty" domain. Errors of other domains are wrapped: HTTP ones with code 200,
 * anything else with 900, keeping the original as the cause.
 */
public class LoyaltyError extends Error {

    public static final String DOMAIN_LOYALTY = "loyalty";

    public static final Integer CODE_STATION_NOT_FOUND = 100;
    public static final Integer CODE_NO_REDEEMABLE_COUNTERS = 101;
    public static final Integer CODE_LOYALTY_TICKET_INFO_NOT_FOUND = 102;
    public static final Integer CODE_REDEEMABLE_PRODUCT_NOT_FOUND = 103;
    public static final Integer CODE_UNDERLYING_NETWORK_ERROR = 200;
    public static final Integer CODE_UNEXPECTED_ERROR = 900;

    private static final String DESCRIPTION_SEE_HANDLING_ERRORS =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.";

    public LoyaltyError(@Nonnull final Integer code, @Nullable final String description, @Nullable final Error cause) {
        super(DOMAIN_LOYALTY, code, description, cause);
    }

    /**
     * Loyalty errors pass through unchanged; others are wrapped (200 for HTTP, else 900).
     */
    @Nonnull
    public static <T> JobResult<T> notifyLoyaltyError(@Nonnull final Error cause) {
        // Checked first so an error already in this domain is not wrapped a second time; a
        // stationNotFound error stays code 100 instead of becoming 900.
        if (DOMAIN_LOYALTY.equals(cause.getDomain())) {
            return JobResult.failureResult(cause);
        }
        // Asked only after the loyalty check, so an HTTP-domain cause is wrapped with code 200
        // rather than falling through to 900.
        if (cause.containsErrorDomain("network.http")) {
            return JobResult.failureResult(underlyingNetworkError(cause));
        }
        return JobResult.failureResult(new LoyaltyError(CODE_UNEXPECTED_ERROR, DESCRIPTION_SEE_HANDLING_ERRORS, cause));
    }

    @Nonnull
    public static LoyaltyError underlyingNetworkError(@Nonnull final Error cause) {
        return new LoyaltyError(CODE_UNDERLYING_NETWORK_ERROR, DESCRIPTION_SEE_HANDLING_ERRORS, cause);
    }

    @Nonnull
    public static LoyaltyError stationNotFound(final int stationId) {
        // The id goes into the text, so station 42 reads "No station has the id 42."
        return new LoyaltyError(CODE_STATION_NOT_FOUND, "No station has the id " + stationId + ".", null);
    }

    @Nonnull
    public static LoyaltyError noRedeemableCounters() {
        return new LoyaltyError(CODE_NO_REDEEMABLE_COUNTERS, "No unlocked loyalty counter covers this journey.", null);
    }

    @Nonnull
    public static LoyaltyError loyaltyTicketInfoNotFound() {
        return new LoyaltyError(CODE_LOYALTY_TICKET_INFO_NOT_FOUND, "No redeem loyalty ticket info has this request reference.", null);
    }

    @Nonnull
    public static LoyaltyError redeemableProductNotFound() {
        return new LoyaltyError(CODE_REDEEMABLE_PRODUCT_NOT_FOUND, "The redeem info offers no such product for this journey.", null);
    }

    /**
     * Carries a failure out of a helper step; the job catches it and returns {@link #getFailure()}.
     */
    public static class LoyaltyDomainException extends RuntimeException {

        @Nonnull
        private final Error failure;

        public LoyaltyDomainException(@Nonnull final Error failure) {
            // The error's description becomes the exception message so a logged throw shows it,
            // while the Error itself is kept whole for the job.
            super(failure.getDescription());
            this.failure = failure;
        }

        @Nonnull
        public Error getFailure() {
            return failure;
        }
    }
}
