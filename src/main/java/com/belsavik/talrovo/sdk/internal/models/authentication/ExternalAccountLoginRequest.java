/*
 * Immutable request for logging in with an external account, bundling a session token, an app id,
 * an auth token and a flag for whether the rider accepts a device switch. The @Nonnull marks state
 * the contract for callers; the constructor itself checks nothing and stores the references as
 * given. Equality compares all four fields, and hashCode hashes the same four, so two requests
 * built from equal values behave as the same map key.
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalAccountLoginRequest {

    @Nonnull
    private final String sessionToken;
    @Nonnull
    private final String appId;
    @Nonnull
    private final String authToken;
    @Nonnull
    private final Boolean riderAcceptsDeviceSwitch;

    public ExternalAccountLoginRequest(
            @Nonnull String sessionToken,
            @Nonnull String appId,
            @Nonnull String authToken,
            @Nonnull Boolean riderAcceptsDeviceSwitch
    ) {
        this.sessionToken = sessionToken;
        this.appId = appId;
        this.authToken = authToken;
        this.riderAcceptsDeviceSwitch = riderAcceptsDeviceSwitch;
    }

    @Nonnull
    public String getSessionToken() {
        return sessionToken;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getAuthToken() {
        return authToken;
    }

    @Nonnull
    public Boolean getRiderAcceptsDeviceSwitch() {
        return riderAcceptsDeviceSwitch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExternalAccountLoginRequest that = (ExternalAccountLoginRequest) o;
        // Objects.equals keeps this comparison from throwing even if a null slips past the
        // annotations.
        return Objects.equals(sessionToken, that.sessionToken) &&
                Objects.equals(appId, that.appId) &&
                Objects.equals(authToken, that.authToken) &&
                Objects.equals(riderAcceptsDeviceSwitch, that.riderAcceptsDeviceSwitch);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionToken, appId, authToken, riderAcceptsDeviceSwitch);
    }
}
