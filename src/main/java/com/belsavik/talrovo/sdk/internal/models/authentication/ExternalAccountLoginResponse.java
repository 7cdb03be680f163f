/*
 * Immutable result of an external account login: the account id, a session token with its expiry
 * value, and the username and email address. All five fields are marked @Nonnull and are set once
 * by the constructor, without checks. Equality compares every field and hashCode hashes the same
 * five, so equal responses hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.authentication;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalAccountLoginResponse {

    @Nonnull
    private final String accountId;
    @Nonnull
    private final String sessionToken;
    @Nonnull
    private final Long sessionTokenExpiry;
    @Nonnull
    private final String username;
    @Nonnull
    private final String emailAddress;

    public ExternalAccountLoginResponse(
            @Nonnull String accountId,
            @Nonnull String sessionToken,
            @Nonnull Long sessionTokenExpiry,
            @Nonnull String username,
            @Nonnull String emailAddress
    ) {
        this.accountId = accountId;
        this.sessionToken = sessionToken;
        this.sessionTokenExpiry = sessionTokenExpiry;
        this.username = username;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getSessionToken() {
        return sessionToken;
    }

    @Nonnull
    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }

    @Nonnull
    public String getUsername() {
        return username;
    }

    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExternalAccountLoginResponse that = (ExternalAccountLoginResponse) o;
        // Fields are compared by calling equals on this object's own values, so this relies on the
        // @Nonnull contract: a response built with a null field throws NullPointerException here
        // instead of returning false.
        return accountId.equals(that.accountId) &&
                sessionToken.equals(that.sessionToken) &&
                sessionTokenExpiry.equals(that.sessionTokenExpiry) &&
                username.equals(that.username) &&
                emailAddress.equals(that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, sessionToken, sessionTokenExpiry, username, emailAddress);
    }
}
