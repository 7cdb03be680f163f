package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Errors of requests to the broker: 200 when the request failed on the network or the broker
 * answered with an error, 900 for anything else; the cause says which.
 */
public class BrokerHttpError extends Error {

    public static final String DOMAIN_BROKER_HTTP = "network.http.broker";

    public static final Integer CODE_UNDERLYING_NETWORK_ERROR = 200;
    public static final Integer CODE_UNEXPECTED_ERROR = 900;

    public BrokerHttpError(@Nonnull final Integer code, @Nonnull final String description, @Nonnull final Error cause) {
        super(DOMAIN_BROKER_HTTP, code, description, cause);
    }
}
