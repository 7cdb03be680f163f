/*
 * Fetches the receipt for one purchase and returns the response body as raw bytes. The user id
 * comes from GetUserIdJob, and the accounts token is then fetched from the repository and sent
 * with a GET request. Each step must succeed before the next one runs. Any failure returns at once
 * through AccountError.errorAsFailureResult.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.util.Collections;

import javax.annotation.Nonnull;

public class GetPurchaseReceiptJob {

    @Nonnull private final GetUserIdJob getUserIdJob;
    @Nonnull private final TalrovoV4HttpJob talrovoV4HttpJob;
    @Nonnull private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;

    public GetPurchaseReceiptJob(@Nonnull GetUserIdJob getUserIdJob,
                                 @Nonnull TalrovoV4HttpJob talrovoV4HttpJob,
                                 @Nonnull EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository) {
        this.getUserIdJob = getUserIdJob;
        this.talrovoV4HttpJob = talrovoV4HttpJob;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
    }

    @Nonnull
    public JobResult<byte[]> execute(@Nonnull String purchaseId) {
        JobResult<String> userIdJobResult = getUserIdJob.getUserId();
        if (userIdJobResult.hasFailed()) {
            return AccountError.errorAsFailureResult(userIdJobResult.getFailure());
        }
        String userId = userIdJobResult.getSuccess();

        // The token is fetched only after the user id succeeds, so a failed id lookup never
        // reaches the token repository.
        JobResult<String> tokenJobResult = edgeAuthenticationTokenRepository.getAccountsToken();
        if (tokenJobResult.hasFailed()) {
            return AccountError.errorAsFailureResult(tokenJobResult.getFailure());
        }
        String accountsToken = tokenJobResult.getSuccess();

        // The purchase id is placed in the path exactly as given.
        String path = "/accounts/" + userId + "/purchases/" + purchaseId + "/receipt";

        // No query parameters are sent; only the accounts token is supplied besides the method and
        // path.
        JobResult<HttpResponse> httpResponseJobResult = talrovoV4HttpJob.makeRequest(
                HttpMethod.GET,
                path,
                Collections.emptyMap(),
                null,
                accountsToken,
                null
        );

        if (httpResponseJobResult.hasFailed()) {
            return AccountError.errorAsFailureResult(httpResponseJobResult.getFailure());
        }

        HttpResponse httpResponse = httpResponseJobResult.getSuccess();
        // Only status 200 counts as success. Any other status, such as 404, becomes an HttpError
        // that carries the status and the response body, even though the request itself completed.
        if (httpResponse.getStatusCode() != 200) {
            return AccountError.errorAsFailureResult(
                    new HttpError(
                            httpResponse.getStatusCode(),
                            httpResponse.getResponseBody()));
        }

        return new JobResult<>(httpResponse.getResponseBody(), null);
    }
}
