/*
 * Wraps the error of a failed v4 API request as its cause under the domain "network.http.v4":
 * underlyingNetworkError gives code 200 and unexpectedError code 900, each with a fixed
 * description.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Errors of requests to the v4 API.
 */
public class TalrovoV4HttpError extends Error {

    public static final String DOMAIN_TALROVO_V4_HTTP = "network.http.v4";

    public static final Integer CODE_UNDERLYING_NETWORK_ERROR = 200;
    public static final Integer CODE_UNEXPECTED_ERROR = 900;

    public TalrovoV4HttpError(@Nonnull final Integer code, @Nonnull final String description, @Nonnull final Error cause) {
        super(DOMAIN_TALROVO_V4_HTTP, code, description, cause);
    }

    @Nonnull
    public static TalrovoV4HttpError underlyingNetworkError(@Nonnull final Error cause) {
        // The cause is kept as given, so its own domain and code stay reachable beneath code 200.
        return new TalrovoV4HttpError(CODE_UNDERLYING_NETWORK_ERROR, "Underlying network error.", cause);
    }

    @Nonnull
    public static TalrovoV4HttpError unexpectedError(@Nonnull final Error cause) {
        return new TalrovoV4HttpError(CODE_UNEXPECTED_ERROR, "Unexpected error.", cause);
    }
}
