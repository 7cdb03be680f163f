/*
 * Sends one broker request in three steps. For an authenticated call it asks
 * AuthenticateDeviceJobExecutor for a session token. It then fetches the common headers and adds
 * the token. Finally it sends the UTF-8 body through a PlainHttpJob, so a non-2xx reply fails.
 * TypedBrokerHttpJobExecutor calls it, serialising requests into the body and parsing the returned
 * string.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Sends a JSON body to the broker, {@code http(s)://{hostname}/broker{path}}, and returns the
 * reply's body. An authenticated call first makes sure the device has a session and sends its
 * token in the {@value #SESSION_TOKEN_HEADER} header. Failures of the request itself are
 * {@link BrokerHttpError}s.
 */
public class StringBrokerHttpJob {

    public static final String SESSION_TOKEN_HEADER = "X-Session-Token";

    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nullable
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    @Nonnull
    private final String hostname;
    /**
     * Sets the scheme of each URL this transport builds: https when true, http when false.
     */
    private final boolean encryptionEnabled;

    /**
     * @param authenticateDeviceJobExecutor null for the transport of the device authentication
     *                                      itself, which never sends authenticated calls
     */
    public StringBrokerHttpJob(
            @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nullable final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
            @Nonnull final String hostname,
            final boolean encryptionEnabled
    ) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.hostname = hostname;
        this.encryptionEnabled = encryptionEnabled;
    }

    @Nonnull
    public JobResult<String> execute(
            @Nonnull final HttpMethod method,
            @Nonnull final String path,
            @Nonnull final String body,
            final boolean authenticated
    ) {
        // The session comes first: authenticating the device is what gives it the app id that
        // the common headers carry.
        AuthenticationToken session = null;
        if (authenticated) {
            if (authenticateDeviceJobExecutor == null) {
                // Thrown rather than returned, so an authenticated endpoint run on the sessionless
                // transport surfaces as an exception, not a failed result.
                throw new IllegalStateException("This broker transport sends no authenticated calls.");
            }
            final JobResult<AuthenticationToken> sessionResult = authenticateDeviceJobExecutor.execute();
            if (sessionResult.hasFailed()) {
                // The session failure is passed on unwrapped, not as a BrokerHttpError, and
                // TypedBrokerHttpJobExecutor hands it back unchanged.
                return JobResult.failureResult(sessionResult.getFailure());
            }
            session = sessionResult.getSuccess();
        }

        final JobResult<Map<String, String>> commonHeaders = commonHeadersProvider.provide();
        if (commonHeaders.hasFailed()) {
            // A headers failure, such as the environment info not loading, gets the
            // unexpected-error code and keeps the original as its cause.
            return JobResult.failureResult(new BrokerHttpError(
                    BrokerHttpError.CODE_UNEXPECTED_ERROR, "Unexpected error.", commonHeaders.getFailure()));
        }
        // Copied, so adding the token never writes into the map the provider returned.
        final Map<String, String> headers = new HashMap<>(commonHeaders.getSuccess());
        if (session != null) {
            headers.put(SESSION_TOKEN_HEADER, session.getToken());
        }

        final String url = (encryptionEnabled ? "https" : "http") + "://" + hostname + "/broker" + path;
        // The empty query map leaves the URL unchanged in RawHttpJob.
        final JobResult<HttpResponse> result = plainHttpJobFactory.create(
                url,
                method,
                headers,
                Collections.emptyMap(),
                body.getBytes(StandardCharsets.UTF_8)
        ).execute();
        if (result.hasFailed()) {
            // Covers both a request with no reply and an error status, since PlainHttpJob fails
            // outside 200–299; a 500, for example, arrives here as an HttpError and is wrapped.
            return JobResult.failureResult(new BrokerHttpError(
                    BrokerHttpError.CODE_UNDERLYING_NETWORK_ERROR, "Underlying network error.", result.getFailure()));
        }
        // Only a 2xx body gets here. It is decoded as UTF-8, and the caller checks any error list
        // inside it later.
        return JobResult.successResult(new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8));
    }
}
