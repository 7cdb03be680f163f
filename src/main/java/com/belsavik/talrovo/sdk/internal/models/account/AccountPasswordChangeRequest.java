/*
 * Holds the current and the new password for the broker's password change; nothing here checks
 * them, so empty or identical strings pass through as given.
 */
package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import javax.annotation.Nonnull;

/**
 * Changes the password of the account the session is logged in to.
 */
public class AccountPasswordChangeRequest extends BrokerRequest {

    @Nonnull
    private final String oldPassword;
    @Nonnull
    private final String newPassword;

    /**
     * Both strings are stored as passed. equals and hashCode are inherited from BrokerRequest,
     * which compare only the class.
     */
    public AccountPasswordChangeRequest(@Nonnull final String oldPassword, @Nonnull final String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Nonnull
    public String getOldPassword() {
        return oldPassword;
    }

    @Nonnull
    public String getNewPassword() {
        return newPassword;
    }
}
