package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * The account kept on the device could not be changed; the cause says why.
 */
public class UserAccountAccessError extends Error {

    public static final String DOMAIN_USER_ACCOUNT_ACCESS = "account.access";

    public static final Integer CODE_DELETE_FAILED = 100;

    public UserAccountAccessError(@Nonnull final Integer code, @Nonnull final String description, @Nonnull final Error cause) {
        super(DOMAIN_USER_ACCOUNT_ACCESS, code, description, cause);
    }
}
