/*
 * Immutable set of three required strings, app id, account id and email address, compared and
 * hashed by value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpVariables {

    private final @Nonnull String appId;
    private final @Nonnull String accountId;
    private final @Nonnull String emailAddress;

    /**
     * Unlike RiderInfo, accountId is declared non-null here, so callers must have an account id
     * before building this object.
     */
    public TopUpVariables(
            @Nonnull final String appId,
            @Nonnull final String accountId,
            @Nonnull final String emailAddress) {
        this.appId = appId;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpVariables that = (TopUpVariables) object;
        // Fields are compared with String.equals directly, relying on all three being non-null; a
        // null passed to the constructor would make this call throw NullPointerException when it
        // is reached.
        return appId.equals(that.appId)
            && accountId.equals(that.accountId)
            && emailAddress.equals(that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId, emailAddress);
    }
}
