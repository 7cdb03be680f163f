/*
 * Fetches loyalty counters for the logged-in account. It resolves the account id from the login
 * status, calls the loyalty HTTP job with the requested statuses as a set, and parses the UTF-8
 * reply body into LoyaltyCountersInternal. Each failure after the account lookup goes through
 * LoyaltyError.notifyLoyaltyError. RedeemLoyaltyTicketJob also uses getAccountId to find the
 * account it redeems for.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.loyalty.LoyaltyError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the logged-in account's loyalty counters (the first page), those with one of the given
 * statuses, or all of them when none is given. Any status but 200 fails with an HttpError inside a LoyaltyError.
 */
public class GetLoyaltyCountersJob {

    @Nonnull
    private final LoyaltyHttpJobs loyaltyHttpJobs;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetLoyaltyCountersJob(
            @Nonnull final LoyaltyHttpJobs loyaltyHttpJobs,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final JsonConverter jsonConverter
    ) {
        this.loyaltyHttpJobs = loyaltyHttpJobs;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<LoyaltyCountersInternal> getLoyaltyCounters(@Nonnull final List<String> statuses) {
        final JobResult<String> accountId = getAccountId();
        if (accountId.hasFailed()) {
            // The account failure is returned unchanged, because getAccountId already built it
            // with notifyLoyaltyError.
            return JobResult.failureResult(accountId.getFailure());
        }
        // The statuses are copied into a HashSet, so duplicates are sent once and their order is
        // lost. An empty list gives an empty set, which the class comment treats as all counters.
        final JobResult<HttpResponse> response = loyaltyHttpJobs.getLoyaltyCounters(accountId.getSuccess(), new HashSet<>(statuses));
        if (response.hasFailed()) {
            return LoyaltyError.notifyLoyaltyError(response.getFailure());
        }
        final HttpResponse httpResponse = response.getSuccess();
        if (httpResponse.getStatusCode() != 200) {
            // Any status other than exactly 200 fails here, including 201 or 204. The raw body
            // bytes go into the HttpError.
            return LoyaltyError.notifyLoyaltyError(new HttpError(httpResponse.getStatusCode(), httpResponse.getResponseBody()));
        }
        try {
            return JobResult.successResult(jsonConverter.convert(
                    new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8), LoyaltyCountersInternal.class));
        } catch (JSONException e) {
            // Only a JSONException from the converter becomes a LoyaltyError wrapping a JsonError,
            // after the body has been decoded as UTF-8.
            return LoyaltyError.notifyLoyaltyError(new JsonError(e.getMessage()));
        }
    }

    /**
     * The logged-in account, whose counters these are; not logged in fails (AccountError 106
     * inside a LoyaltyError).
     */
    @Nonnull
    public JobResult<String> getAccountId() {
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return LoyaltyError.notifyLoyaltyError(loginStatus.getFailure());
        }
        // A login status read that succeeds but shows the user logged out fails with the
        // not-logged-in error before getUserAccount is reached.
        if (!loginStatus.getSuccess().isLoggedIn()) {
            return LoyaltyError.notifyLoyaltyError(AccountError.notLoggedInError());
        }
        return JobResult.successResult(loginStatus.getSuccess().getUserAccount().getAccountId());
    }
}
