/*
 * Builds a form-encoded body for the authorization-code grant and posts it to the brand's v4 token
 * path. makeRequest is public as well, so the same unauthenticated form POST can target other
 * paths.
 */
package com.belsavik.talrovo.sdk.jobs.network.account;

import com.belsavik.talrovo.sdk.helpers.URLEncoder;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4UrlBuilder;
import com.belsavik.talrovo.sdk.jobs.network.RawHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Calls the OAuth2 token endpoint. Unlike TalrovoV4HttpJob, it sends no common headers or bearer
 * token. The HTTP job result is returned as is, with no error wrapping.
 */
public class OAuth2TokenHttpJobs {

    private static final String PATH = "/oauth2/token";

    @Nonnull
    private final RawHttpJob.Factory rawHttpJobFactory;
    @Nonnull
    private final String host;
    @Nonnull
    private final String brandId;

    public OAuth2TokenHttpJobs(
            @Nonnull RawHttpJob.Factory rawHttpJobFactory,
            @Nonnull String host,
            @Nonnull String brandId
    ) {
        this.rawHttpJobFactory = rawHttpJobFactory;
        this.host = host;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<HttpResponse> exchangeAuthCodeForToken(
            @Nonnull String authorizationCode,
            @Nonnull String clientId,
            @Nullable  String codeVerifier,
            @Nonnull String redirectUri
    ) {
        // Values are URL-encoded one by one, in the fixed order client_id, code, grant_type,
        // optional code_verifier, then redirect_uri. With client "c", code "a" and redirect "r"
        // and no verifier, the body is
        // "client_id=c&code=a&grant_type=authorization_code&redirect_uri=r".
        String body = "client_id=" + URLEncoder.encode(clientId);
        body = body + "&code=" + URLEncoder.encode(authorizationCode);
        body = body + "&grant_type=authorization_code";

        // Both a null and an empty verifier leave the parameter out.
        if (codeVerifier != null && !codeVerifier.isEmpty()) {
            body = body + "&code_verifier=" + URLEncoder.encode(codeVerifier);
        }

        body = body + "&redirect_uri=" + URLEncoder.encode(redirectUri);

        return makeRequest(PATH, HttpMethod.POST, body);
    }

    /**
     * The only header is the form Content-Type, and no query parameters are sent, so all request
     * data must be in the body.
     */
    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull String path,
            @Nonnull HttpMethod httpMethod,
            @Nullable String body
    ) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        String url = new TalrovoV4UrlBuilder()
                .setHostname(host)
                .setBrandId(brandId)
                .setPath(path)
                .build();
        return rawHttpJobFactory.create(
                url,
                httpMethod,
                headers,
                Collections.emptyMap(),
                convertBodyToBytes(body)
        ).execute();
    }

    @Nonnull
    private byte[] convertBodyToBytes(@Nullable String body) {
        return Objects.requireNonNullElse(body, "").getBytes(StandardCharsets.UTF_8);
    }
}
