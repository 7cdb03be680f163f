package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Puts an error of a request into a feature area's domain: an error already in it stays as it is;
 * others are wrapped, code 200 when the request failed over HTTP (the broker's included), else 900.
 */
public class BrokerHttpErrorMapper {

    @Nonnull
    private final String domain;

    private BrokerHttpErrorMapper(@Nonnull final String domain) {
        this.domain = domain;
    }

    @Nonnull
    public Error mapError(@Nonnull final Error error) {
        if (domain.equals(error.getDomain())) {
            return error;
        }
        final int code = error.containsErrorDomain("network.http") ? 200 : 900;
        return new Error(domain, code,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                error);
    }

    public static class Builder {

        @Nonnull
        private final String domain;

        public Builder(@Nonnull final String domain) {
            this.domain = domain;
        }

        @Nonnull
        public BrokerHttpErrorMapper build() {
            return new BrokerHttpErrorMapper(domain);
        }
    }
}
