/*
 * Checks the requested page size, confirms a user is logged in, then asks the data store for one
 * page of that account's history. The JSON body is passed through AccountHistoryTransformer and
 * returned as a string. No failure is thrown to the caller: each one becomes an AccountError
 * inside a JobResult whose success value is null. The page size is checked before the login status
 * lookup, so a bad size never causes a lookup or a request.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import static com.belsavik.talrovo.sdk.error.account.AccountError.CODE_NOT_LOGGED_IN;
import static com.belsavik.talrovo.sdk.error.account.AccountError.CODE_PAGE_SIZE_EXCEEDS_MAXIMUM;
import static com.belsavik.talrovo.sdk.error.account.AccountError.CODE_PAGE_SIZE_MUST_BE_POSITIVE;
import static java.util.Collections.singleton;

/**
 * Gets paginated data from the accounts history.
 */
public class GetAccountHistoryUseCase {

    static final String API_VERSION = "2";
    /**
     * The limit is inclusive: a page size of 1000 is accepted and 1001 is rejected.
     */
    static final int MAXIMUM_PAGE_SIZE = 1000;

    private static final String EXPLANATION_OF_ERROR_WITH_LINK =
            "See the 'Handling Errors from the SDK' page (https://wiki.example/handling-errors) for information about this error.";

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final DataStoreHttpJob dataStoreHttpJob;
    @Nonnull private final AccountHistoryTransformer accountHistoryTransformer;

    public GetAccountHistoryUseCase(@Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
                                    @Nonnull DataStoreHttpJob dataStoreHttpJob,
                                    @Nonnull AccountHistoryTransformer accountHistoryTransformer) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.accountHistoryTransformer = accountHistoryTransformer;
    }

    @Nonnull
    public JobResult<String> getAccountHistory(long pageSize,
                                      @Nullable String nextPageId,
                                      @Nullable Date startTime,
                                      @Nullable Date endTime) {
        // Zero and negative sizes both fail here, so any request that is sent carries a size from
        // 1 to 1000.
        if (pageSize <= 0) {
            return notifyError(CODE_PAGE_SIZE_MUST_BE_POSITIVE, "The page size supplied must be positive.");
        } else if (pageSize > MAXIMUM_PAGE_SIZE) {
            return notifyError(CODE_PAGE_SIZE_EXCEEDS_MAXIMUM,
                    String.format("The page size supplied must be less than or equal to %d.", MAXIMUM_PAGE_SIZE));
        }
        // A failed login status lookup is reported under code 900, with the original failure kept
        // as the underlying error.
        JobResult<LoginStatus> loginStatusJobResult  = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(CODE_NOT_LOGGED_IN, "There is no user logged in.");
        }
        // Only reached when logged in, so getUserAccount is read only after isLoggedIn has passed;
        // account "abc" gives "/account/abc/history".
        final String requestLocation = "/account/" + loginStatus.getUserAccount().getAccountId() + "/history";
        // Every query value is a one-element set, and "size" is always present; the double-brace
        // form builds an anonymous HashMap subclass.
        final Map<String, Set<String>> query = new HashMap<String, Set<String>>() {{
            put("size", singleton(String.valueOf(pageSize)));
        }};
        if (nextPageId != null) {
            query.put("nextPageId", singleton(nextPageId));
        }
        // Both bounds are sent as epoch milliseconds from Date.getTime, and each is added only
        // when given.
        if (startTime != null) {
            query.put("startTime", singleton(String.valueOf(startTime.getTime())));
        }
        if (endTime != null) {
            query.put("endTime", singleton(String.valueOf(endTime.getTime())));
        }
        JobResult<HttpResponse> httpResponseJobResult = dataStoreHttpJob.makeRequest(
                requestLocation, query, API_VERSION);

        // A failed request is reported under code 200, with the request's own failure as the
        // underlying error.
        if (httpResponseJobResult.hasFailed()) {
            return notifyHttpError(httpResponseJobResult.getFailure());
        }
        String resultString;
        try {
            // The body is decoded as UTF-8. A JSONException from either parsing or transform, such
            // as a hit without "type" or "doc", is reported under code 900 as a JsonError.
            byte[] result = httpResponseJobResult.getSuccess().getResponseBody();
            JSONObject responseJson = new JSONObject(new String(result, StandardCharsets.UTF_8));
            responseJson = accountHistoryTransformer.transform(responseJson);
            resultString = responseJson.toString();
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // A success result carries the transformed JSON text and a null failure.
        return new JobResult<>(resultString, null);
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull Integer errorCode, @Nonnull String errorMessage) {
        return notifyError(errorCode, errorMessage, null);
    }

    @Nonnull
    private JobResult<String> notifyHttpError(@Nonnull Error httpError) {
        return notifyError(
                200,
                EXPLANATION_OF_ERROR_WITH_LINK,
                httpError
        );
    }

    @Nonnull
    private JobResult<String> notifyUnexpectedError(@Nonnull Error unexpectedError) {
        return notifyError(
                900,
                EXPLANATION_OF_ERROR_WITH_LINK,
                unexpectedError
        );
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull Integer errorCode, @Nonnull String errorMessage, @Nullable Error underlyingError) {
        return new JobResult<>(null, new AccountError(errorCode, errorMessage, underlyingError));
    }
}
