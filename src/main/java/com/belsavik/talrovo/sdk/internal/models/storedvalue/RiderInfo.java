/*
 * Immutable value object holding an app id, an optional account id and an email address, compared
 * and hashed by all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RiderInfo {

    @Nonnull
    private final String appId;
    @Nullable
    private final String accountId;
    @Nonnull
    private final String emailAddress;

    /**
     * Stores the arguments as given with no checks; only accountId may be null.
     */
    public RiderInfo(@Nonnull final String appId, @Nullable final String accountId,
        @Nonnull final String emailAddress) {
        this.appId = appId;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        // A null or an instance of any other class, subclasses included, is never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RiderInfo riderInfo = (RiderInfo) o;
        // Objects.equals treats two null account ids as equal, so riders with the same appId and
        // email and no account id match.
        return Objects.equals(appId, riderInfo.appId)
            && Objects.equals(accountId, riderInfo.accountId)
            && Objects.equals(emailAddress, riderInfo.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId, emailAddress);
    }
}
