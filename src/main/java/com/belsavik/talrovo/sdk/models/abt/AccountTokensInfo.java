package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Information about the status and tokens of an account.
 */
public class AccountTokensInfo {
    /**
     * The status and the primary token may each be null. The token list is required but may be
     * empty.
     */
    @Nullable private final AccountStatus accountStatus;
    /**
     * This is held separately from tokens. Nothing here checks that it also appears in that list
     * or that its primaryTapAndRideToken flag is set.
     */
    @Nullable private final AccountToken primaryTapAndRideToken;
    @Nonnull private final List<AccountToken> tokens;

    /**
     * Constructs an <code>AccountTokensInfo</code> object.
     *
     * @param accountStatus a <code>AccountStatus</code> object containing information about token status.
     * @param primaryTapAndRideToken the primary <code>AccountToken</code> for tap and ride use.
     * @param tokens a list of account tokens.
     */
    public AccountTokensInfo(@Nullable AccountStatus accountStatus,
                             @Nullable AccountToken primaryTapAndRideToken,
                             @Nonnull List<AccountToken> tokens) {
        this.accountStatus = accountStatus;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    /** @return a <code>AccountStatus</code> object containing information about the token status. */
    @Nullable
    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public AccountToken getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nonnull
    public List<AccountToken> getTokens() {
        return tokens;
    }

    /** @return whether this object is equal to the specified object. */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        AccountTokensInfo that = (AccountTokensInfo) o;
        // Nested models are compared with their own equals. Two infos match only when the status,
        // the primary token and every listed token match in order.
        return Objects.equals(accountStatus, that.accountStatus) &&
                Objects.equals(primaryTapAndRideToken, that.primaryTapAndRideToken) &&
                Objects.equals(tokens, that.tokens);
    }

    /** @return a hash code for this object. */
    @Override
    public int hashCode() {
        return Objects.hash(accountStatus, primaryTapAndRideToken, tokens);
    }
}
