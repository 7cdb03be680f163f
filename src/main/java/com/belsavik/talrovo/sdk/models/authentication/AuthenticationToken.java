package com.belsavik.talrovo.sdk.models.authentication;

import javax.annotation.Nonnull;

/**
 * The broker session this installation holds: the token sent with authenticated broker requests
 * and when it stops being valid (epoch milliseconds).
 */
public class AuthenticationToken {

    @Nonnull
    private final String token;
    private final long expiry;

    public AuthenticationToken(@Nonnull final String token, final long expiry) {
        this.token = token;
        this.expiry = expiry;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    public long getExpiry() {
        return expiry;
    }

    public boolean isValidAt(final long timeMillis) {
        return timeMillis < expiry;
    }
}
