/*
 * An immutable value for an account, whose equality and hash cover the account id, the username
 * and the optional email address.
 */
package com.belsavik.talrovo.sdk.models.account;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account logged in on this device.
 */
public class UserAccount {

    @Nonnull
    private final String accountId;
    @Nonnull
    private final String username;
    @Nullable
    private final String emailAddress;

    public UserAccount(@Nonnull final String accountId, @Nonnull final String username, @Nullable final String emailAddress) {
        this.accountId = accountId;
        this.username = username;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass never equals a UserAccount.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserAccount that = (UserAccount) o;
        // The email is compared null-safely, so two accounts with the same id and username are not
        // equal when only one of them has an email.
        return accountId.equals(that.accountId) && username.equals(that.username) && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal accounts always hash alike.
        return Objects.hash(accountId, username, emailAddress);
    }
}
