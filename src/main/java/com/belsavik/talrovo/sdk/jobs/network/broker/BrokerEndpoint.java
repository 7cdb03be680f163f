package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * The broker calls made through a {@link com.belsavik.talrovo.sdk.api.broker.BrokerClient}: the
 * method, the path under the broker's URL and whether the call needs the device's session.
 */
public enum BrokerEndpoint {
    DEVICE_AUTHENTICATION(HttpMethod.POST, "/devices/authenticate", false),
    ACCOUNT_LOGIN(HttpMethod.POST, "/accounts/login", true),
    ACCOUNT_LOGIN_WITH_DEVICE_CHANGE(HttpMethod.POST, "/accounts/login-with-device-change", true),
    ACCOUNT_PASSWORD_CHANGE(HttpMethod.POST, "/accounts/password/change", true),
    ACCOUNT_PASSWORD_RESET(HttpMethod.POST, "/accounts/password/reset", false),
    PRODUCT_LOOKUP(HttpMethod.POST, "/products/lookup", true),
    TICKET_SYNC(HttpMethod.POST, "/tickets/sync", true),
    CALCULATE_FEE(HttpMethod.POST, "/products/fee", true);

    @Nonnull
    private final HttpMethod method;
    @Nonnull
    private final String path;
    private final boolean authenticated;

    BrokerEndpoint(@Nonnull final HttpMethod method, @Nonnull final String path, final boolean authenticated) {
        this.method = method;
        this.path = path;
        this.authenticated = authenticated;
    }

    @Nonnull
    public HttpMethod getMethod() {
        return method;
    }

    @Nonnull
    public String getPath() {
        return path;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
