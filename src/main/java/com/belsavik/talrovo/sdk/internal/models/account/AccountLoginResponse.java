/*
 * Holds what the broker sent back for a login: the account id, username and email address, any of
 * which may be null, plus whether the account was moved to this device from another one.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * The account a login reached; the header holds the account's session. deviceSwitched tells that
 * the account was moved here from another device.
 */
public class AccountLoginResponse extends BrokerResponse {

    @Nullable
    private final String accountId;
    @Nullable
    private final String username;
    @Nullable
    private final String emailAddress;
    /**
     * A primitive, so unlike the three strings it always has a value and callers can test it
     * without a null check.
     */
    private final boolean deviceSwitched;

    public AccountLoginResponse(
            @Nullable final String accountId,
            @Nullable final String username,
            @Nullable final String emailAddress,
            final boolean deviceSwitched
    ) {
        this.accountId = accountId;
        this.username = username;
        this.emailAddress = emailAddress;
        this.deviceSwitched = deviceSwitched;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isDeviceSwitched() {
        return deviceSwitched;
    }
}
