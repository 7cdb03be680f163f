/*
 * Builds the path, query and body for the loyalty counter and redeem endpoints, then sends each
 * through makeRequest. makeRequest fetches a loyalty token on every call before sending through
 * TalrovoV4HttpJob. A token failure and a transport failure are turned into loyalty errors in
 * different ways. A body that will not serialise fails before any token is fetched.
 */
package com.belsavik.talrovo.sdk.jobs.network.loyalty;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.loyalty.LoyaltyError;
import com.belsavik.talrovo.sdk.internal.models.loyalty.CreateLoyaltyTicketRequestInternal;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Calls the loyalty endpoints through TalrovoV4HttpJob and authenticates each call with a loyalty
 * token.
 */
public class LoyaltyHttpJobs {
    @Nonnull
    private final TalrovoV4HttpJob talrovoV4HttpJob;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final JsonConverter jsonConverter;

    public LoyaltyHttpJobs(
            @Nonnull final TalrovoV4HttpJob talrovoV4HttpJob,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final JsonConverter jsonConverter
    ) {
        this.talrovoV4HttpJob = talrovoV4HttpJob;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<HttpResponse> getLoyaltyCounters(
            @Nonnull final String accountId,
            @Nonnull final Set<String> statuses
    ) {
        // The account id is placed in the path exactly as given; for account "A" the path is
        // "/accounts/A/loyalty".
        final String path =
                "/accounts/"
                        + accountId
                        + "/loyalty";

        // An empty status set leaves out the "status" key entirely. Otherwise the whole set goes
        // under that one key.
        final Map<String, Set<String>> queryParams = new HashMap<>();
        if (!statuses.isEmpty()) {
            queryParams.put("status", statuses);
        }

        // Counter reads send no session id and an empty string as the body.
        return makeRequest(path, HttpMethod.GET, null, queryParams, "");
    }

    @Nonnull
    public JobResult<HttpResponse> postCreateLoyaltyTickets(
            @Nonnull final String sessionId,
            @Nonnull final String accountId,
            @Nonnull final String loyaltyCounterId,
            @Nonnull final CreateLoyaltyTicketRequestInternal request
    ) {
        // For account "A" and counter "C" this gives "/accounts/A/loyalty/C/redeem".
        final String path =
                "/accounts/"
                        + accountId
                        + "/loyalty/"
                        + loyaltyCounterId
                        + "/redeem";

        // If serialisation throws, the JsonError is passed to LoyaltyError.notifyLoyaltyError and
        // no token or network call is made.
        try {
            final String serialisedRequest = jsonConverter.convert(request);

            final Map<String, Set<String>> emptyQueryParams = Collections.emptyMap();

            return makeRequest(
                    path,
                    HttpMethod.POST,
                    sessionId,
                    emptyQueryParams,
                    serialisedRequest
            );
        }
        catch (JSONException e) {
            return LoyaltyError.notifyLoyaltyError(new JsonError(e.getMessage()));
        }
    }

    /**
     * Protected, so a subclass can change how requests are authenticated and sent while keeping
     * the two public endpoint builders.
     */
    @Nonnull
    protected JobResult<HttpResponse> makeRequest(
            @Nonnull final String path,
            @Nonnull final HttpMethod method,
            @Nullable final String sessionId,
            @Nonnull final Map<String, Set<String>> queryStringParameters,
            @Nullable final String requestBody
    ) {
        // A new token is requested on every call. If that request fails, its failure goes to
        // notifyLoyaltyError and nothing is sent.
        final JobResult<String> result = edgeAuthenticationTokenRepository.getLoyaltyToken();

        if (result.hasFailed()) {
            return LoyaltyError.notifyLoyaltyError(result.getFailure());
        }

        final String loyaltyToken = result.getSuccess();

        final JobResult<HttpResponse> jobResult = talrovoV4HttpJob.makeRequest(
                method,
                path,
                queryStringParameters,
                requestBody,
                loyaltyToken,
                sessionId
        );

        // A transport failure is wrapped with underlyingNetworkError and returned directly, not
        // through notifyLoyaltyError as token failures are.
        if (jobResult.hasFailed()) {
            return new JobResult<>(null, LoyaltyError.underlyingNetworkError(jobResult.getFailure()));
        }

        // The successful response is put into a new JobResult with no failure.
        return new JobResult<>(jobResult.getSuccess(), null);
    }

}
