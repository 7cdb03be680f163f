package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An HTTP reply whose status the caller does not accept: the code is the status, the description
 * the reply's body.
 */
public class HttpError extends Error {

    public static final String DOMAIN_HTTP = "network.http";

    public static final Integer CODE_CONNECTION_FAILED = 0;

    public HttpError(final int statusCode, @Nullable final byte[] responseBody) {
        super(DOMAIN_HTTP, statusCode, responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8));
    }

    public HttpError(final int statusCode, @Nullable final String responseBody) {
        super(DOMAIN_HTTP, statusCode, responseBody);
    }

    /**
     * No reply at all: the host could not be reached or the connection broke.
     */
    @Nonnull
    public static Error connectionError(@Nonnull final String description) {
        return new Error(DOMAIN_HTTP, CODE_CONNECTION_FAILED, description);
    }
}
