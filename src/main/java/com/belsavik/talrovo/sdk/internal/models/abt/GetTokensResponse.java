/*
 * Groups an optional account status, an optional primary tap-and-ride token and a required token
 * list into one immutable value that equals and hashCode compare field by field.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.models.abt.AccountStatus;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTokensResponse {
    @Nullable private final AccountStatus accountStatus;
    @Nullable private final AccountTokenInternal primaryTapAndRideToken;
    /**
     * Stored as the caller's reference without a copy, so an empty list is accepted and later
     * changes to it are visible through getTokens.
     */
    @Nonnull private final List<AccountTokenInternal> tokens;

    public GetTokensResponse(
            @Nullable final AccountStatus accountStatus,
            @Nullable final AccountTokenInternal primaryTapAndRideToken,
            @Nonnull final List<AccountTokenInternal> tokens) {
        this.accountStatus = accountStatus;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    @Nullable
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public AccountTokenInternal getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nonnull
    public List<AccountTokenInternal> getTokens() {
        return tokens;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final GetTokensResponse that = (GetTokensResponse) obj;
        // Both nullable fields use Objects.equals, so two responses without a primary token can
        // still be equal; tokens is dereferenced directly and must be non-null, and list equality
        // depends on the order of elements.
        return Objects.equals(accountStatus, that.accountStatus) &&
                Objects.equals(primaryTapAndRideToken, that.primaryTapAndRideToken) &&
                tokens.equals(that.tokens);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountStatus, primaryTapAndRideToken, tokens);
    }
}
