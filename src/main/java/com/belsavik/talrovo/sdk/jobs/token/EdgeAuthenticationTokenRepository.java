package com.belsavik.talrovo.sdk.jobs.token;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.StringBrokerHttpJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the tokens the edge services take, each issued to the device's session (authenticating the
 * device first when it has none) by the backend's
 * {@code https://{host}/edge/v1/{brand}/tokens/{service}}, which answers {@code {"token": "..."}}.
 */
public class EdgeAuthenticationTokenRepository {

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    @Nonnull
    private final String urlPrefix;

    public EdgeAuthenticationTokenRepository(
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
            @Nonnull final String host,
            @Nonnull final String brandId
    ) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.urlPrefix = "https://" + host + "/edge/v1/" + brandId + "/tokens/";
    }

    /**
     * The token the log collector takes.
     */
    @Nonnull
    public JobResult<String> getMonitoringToken() {
        return getToken("monitoring");
    }

    /**
     * The token promotion validation takes; the backend issues it only to a logged-in session.
     */
    @Nonnull
    public JobResult<String> getPromotionsToken() {
        return getToken("promotions");
    }

    /**
     * The token the FOrc payment services take.
     */
    @Nonnull
    public JobResult<String> getFOrcToken() {
        return getToken("forc");
    }

    /**
     * The token the loyalty endpoints take; the backend ties it to the session's account.
     */
    @Nonnull
    public JobResult<String> getLoyaltyToken() {
        return getToken("loyalty");
    }

    @Nonnull
    private JobResult<String> getToken(@Nonnull final String service) {
        final JobResult<AuthenticationToken> session = authenticateDeviceJobExecutor.execute();
        if (session.hasFailed()) {
            return JobResult.failureResult(session.getFailure());
        }
        final JobResult<Map<String, String>> commonHeaders = commonHeadersProvider.provide();
        if (commonHeaders.hasFailed()) {
            return JobResult.failureResult(commonHeaders.getFailure());
        }
        final Map<String, String> headers = new HashMap<>(commonHeaders.getSuccess());
        headers.put(StringBrokerHttpJob.SESSION_TOKEN_HEADER, session.getSuccess().getToken());
        final JobResult<HttpResponse> response = plainHttpJobFactory.create(
                urlPrefix + service,
                HttpMethod.POST,
                headers,
                Collections.emptyMap(),
                new byte[0]
        ).execute();
        if (response.hasFailed()) {
            return JobResult.failureResult(response.getFailure());
        }
        try {
            final String body = new String(response.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
            return JobResult.successResult(new JSONObject(body).getString("token"));
        } catch (JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
    }
}
