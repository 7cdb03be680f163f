/*
 * Fetches one page of an account's ticket history with a GET request. Optional filters become
 * query parameters only when they are given. The request goes through the v4 HTTP job using a
 * tickets token from the token repository, which is fetched on each call. Token failures go
 * through WalletError.notifyWalletError and HTTP failures are wrapped as underlying network
 * errors, so callers see wallet errors on both failure paths.
 */
package com.belsavik.talrovo.sdk.jobs.network.wallet;

import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes calls to fetch paginated ticket data.
 */
public class PaginatedTicketsHttpJobs {

    @Nonnull
    private final TalrovoV4HttpJob talrovoV4HttpJob;
    @Nonnull
    private final TimestampConverter timestampConverter;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;

    public PaginatedTicketsHttpJobs(@Nonnull final TalrovoV4HttpJob talrovoV4HttpJob,
                                    @Nonnull final TimestampConverter timestampConverter,
                                    @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository) {

        this.talrovoV4HttpJob = talrovoV4HttpJob;
        this.timestampConverter = timestampConverter;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
    }

    @Nonnull
    public JobResult<HttpResponse> getPaginatedTicketHistory(@Nonnull final Set<String> states,
                                                             @Nonnull final String accountId,
                                                             @Nullable final Date issuedAfterDate,
                                                             @Nullable final Date issuedBeforeDate,
                                                             @Nullable final Integer limit,
                                                             @Nullable final String start,
                                                             final boolean includePaymentCardInfo) {

        // The account id is inserted into the path as it is, so an id of "abc" gives
        // "/accounts/abc/tickets".
        final String path = String.format("/accounts/%s/tickets", accountId);
        final Map<String, Set<String>> queryParameters = new HashMap<>();
        // The whole states set goes under one "state" key, so each state becomes a value of that
        // parameter; the key is always present, even when the set is empty.
        queryParameters.put("state", states);

        if (issuedAfterDate != null) {
            // The date is turned into epoch milliseconds and then into a timestamp string by the
            // converter; a null date leaves the key out entirely rather than sending an empty
            // value.
            queryParameters.put("issuedAfter", Set.of(timestampConverter.convertTimestamp(issuedAfterDate.getTime())));
        }

        if (issuedBeforeDate != null) {
            queryParameters.put("issuedBefore", Set.of(timestampConverter.convertTimestamp(issuedBeforeDate.getTime())));
        }

        if (limit != null) {
            // The limit is sent as its decimal text, so 25 becomes "25".
            queryParameters.put("limit", Set.of(String.valueOf(limit)));
        }

        if (start != null) {
            // The start value is passed through untouched as a single-value set.
            queryParameters.put("start", Set.of(start));
        }

        // Always sent, so a false flag appears explicitly as "false" instead of being left out.
        queryParameters.put("includePaymentCardInfo", Set.of(String.valueOf(includePaymentCardInfo)));
        // A GET carries no content, so an empty string is used as the body.
        final String requestBody = "";

        return makeRequest(path, HttpMethod.GET, queryParameters, requestBody);
    }

    /**
     * Fetches a tickets token, then sends the request, and converts both failure kinds into wallet
     * errors before returning.
     */
    @Nonnull
    private JobResult<HttpResponse> makeRequest(@Nonnull String path,
                                                @Nonnull HttpMethod method,
                                                @Nonnull Map<String, Set<String>> queryParameters,
                                                @Nullable String body) {
        final JobResult<String> retrieveTokenResult = edgeAuthenticationTokenRepository.getTicketsToken();

        if (retrieveTokenResult.hasFailed()) {
            // The result of notifyWalletError is returned directly as this method's JobResult, and
            // the HTTP job is not called.
            return WalletError.notifyWalletError(retrieveTokenResult.getFailure());
        }

        final String authenticationToken = retrieveTokenResult.getSuccess();

        final JobResult<HttpResponse> response = talrovoV4HttpJob.makeRequest(
                method,
                path,
                queryParameters,
                body,
                authenticationToken,
                null
        );

        if (response.hasFailed()) {
            // The network failure is wrapped rather than passed on, so callers always receive a
            // WalletError on this path.
            return new JobResult<>(null, WalletError.underlyingNetworkError(response.getFailure()));
        }

        return new JobResult<>(response.getSuccess(), null);
    }
}
