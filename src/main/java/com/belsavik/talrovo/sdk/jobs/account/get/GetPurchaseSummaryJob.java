/*
 * Fetches the purchase summary statement for the current user within a purchase time range and
 * returns the response body as raw bytes. The flow matches the receipt job: first the user id,
 * then the accounts token, then a GET request. Here the two time bounds are sent as query
 * parameters, each formatted by TimestampConverter. A failure at any step, or a status other than
 * 200, is returned as an AccountError failure result.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

public class GetPurchaseSummaryJob {

    @Nonnull private final GetUserIdJob getUserIdJob;
    @Nonnull private final TalrovoV4HttpJob talrovoV4HttpJob;
    @Nonnull private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull private final TimestampConverter timestampConverter;

    public GetPurchaseSummaryJob(@Nonnull GetUserIdJob getUserIdJob,
                                 @Nonnull TalrovoV4HttpJob talrovoV4HttpJob,
                                 @Nonnull EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
                                 @Nonnull TimestampConverter timestampConverter) {
        this.getUserIdJob = getUserIdJob;
        this.talrovoV4HttpJob = talrovoV4HttpJob;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.timestampConverter = timestampConverter;
    }

    @Nonnull
    public JobResult<byte[]> execute(long purchasedAfter, long purchasedBefore) {
        JobResult<String> userIdJobResult = getUserIdJob.getUserId();
        if (userIdJobResult.hasFailed()) {
            return AccountError.errorAsFailureResult(userIdJobResult.getFailure());
        }
        String userId = userIdJobResult.getSuccess();

        JobResult<String> tokenJobResult = edgeAuthenticationTokenRepository.getAccountsToken();
        if (tokenJobResult.hasFailed()) {
            return AccountError.errorAsFailureResult(tokenJobResult.getFailure());
        }
        String accountsToken = tokenJobResult.getSuccess();

        // The path holds only the user id; the time range travels in the query.
        String path = "/accounts/" + userId + "/purchases/summary-statement";

        // Query parameters are built only after the user id and token have succeeded.
        JobResult<HttpResponse> httpResponseJobResult = talrovoV4HttpJob.makeRequest(
                HttpMethod.GET,
                path,
                createQueryParameters(purchasedAfter, purchasedBefore),
                null,
                accountsToken,
                null
        );

        if (httpResponseJobResult.hasFailed()) {
            return AccountError.errorAsFailureResult(httpResponseJobResult.getFailure());
        }

        HttpResponse httpResponse = httpResponseJobResult.getSuccess();
        // A status other than 200 keeps its status code and body inside an HttpError, so the
        // caller can inspect what the server returned.
        if (httpResponse.getStatusCode() != 200) {
            return AccountError.errorAsFailureResult(
                    new HttpError(
                            httpResponse.getStatusCode(),
                            httpResponse.getResponseBody()));
        }

        return new JobResult<>(httpResponse.getResponseBody(), null);
    }

    @Nonnull
    private Map<String, Set<String>> createQueryParameters(long purchasedAfter, long purchasedBefore) {
        final Map<String, Set<String>> queryParameters = new HashMap<>();
        queryParameters.put("purchasedAfter", Collections.singleton(timestampConverter.convertTimestamp(purchasedAfter)));
        queryParameters.put("purchasedBefore", Collections.singleton(timestampConverter.convertTimestamp(purchasedBefore)));
        return queryParameters;
    }
}
