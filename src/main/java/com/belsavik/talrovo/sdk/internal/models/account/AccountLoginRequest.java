/*
 * Holds the username and password of a login sent to the broker as a broker request; both are
 * required, fixed at construction, and handed back by the getters as given.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

/**
 * Logs the device's session in to an account.
 */
public class AccountLoginRequest extends BrokerRequest {

    @Nonnull
    private final String username;
    @Nonnull
    private final String password;

    public AccountLoginRequest(@Nonnull final String username, @Nonnull final String password) {
        this.username = username;
        this.password = password;
    }

    @Nonnull
    public String getUsername() {
        return username;
    }

    @Nonnull
    public String getPassword() {
        return password;
    }
}
