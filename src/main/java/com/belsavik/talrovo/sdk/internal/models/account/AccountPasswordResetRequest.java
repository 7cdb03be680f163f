package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

/**
 * Asks the backend to start a password reset for the account with this username.
 */
public class AccountPasswordResetRequest extends BrokerRequest {

    @Nonnull
    private final String username;

    public AccountPasswordResetRequest(@Nonnull final String username) {
        this.username = username;
    }

    @Nonnull
    public String getUsername() {
        return username;
    }
}
