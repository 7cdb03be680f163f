/*
 * Defines account-domain errors: paired code and description constants, a constructor that tags
 * every instance with the "account" domain, a factory for the not-logged-in case, and a helper
 * that turns any Error into a failed JobResult. errorAsFailureResult passes account errors through
 * unchanged and wraps the rest, keeping the original error as the cause so the chain is preserved.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

public class AccountError extends com.belsavik.talrovo.sdk.error.Error {

    public static final String DOMAIN_ACCOUNT = "account";

    /**
     * Codes defined here run 100 to 104 and 106 to 108, with 105 absent. Each CODE_ constant is
     * paired by name with a DESCRIPTION_ constant.
     */
    public static final Integer CODE_CREATION_FAILED_INVALID_EMAIL_FORMAT = 100;
    public static final String DESCRIPTION_CREATION_FAILED_INVALID_EMAIL_FORMAT = "The email supplied was not in a valid format.";

    public static final Integer CODE_WEAK_PASSWORD = 101;
    public static final String DESCRIPTION_WEAK_PASSWORD = "The password provided is too weak.";

    public static final Integer CODE_CREATION_FAILED_USERNAME_UNAVAILABLE = 102;
    public static final String DESCRIPTION_CREATION_FAILED_USERNAME_UNAVAILABLE = "An account with this username already exists";

    public static final Integer CODE_ANOTHER_USER_ALREADY_LOGGED_IN = 103;
    public static final String DESCRIPTION_ANOTHER_USER_ALREADY_LOGGED_IN = "Another user is currently logged in on this device.";

    public static final Integer CODE_CHANGE_PASSWORD_FAILED_INCORRECT_PASSWORD = 104;
    public static final String DESCRIPTION_CHANGE_PASSWORD_FAILED_INCORRECT_PASSWORD = "Existing password is incorrect.";

    public static final Integer CODE_NOT_LOGGED_IN = 106;
    public static final String DESCRIPTION_NOT_LOGGED_IN = "There is no user logged in.";

    public static final Integer CODE_PAGE_SIZE_MUST_BE_POSITIVE = 107;
    public static final String DESCRIPTION_PAGE_SIZE_MUST_BE_POSITIVE = "The page size supplied must be positive.";

    public static final Integer CODE_PAGE_SIZE_EXCEEDS_MAXIMUM = 108;
    /**
     * Unlike the other descriptions, this is a format pattern with one %d for the allowed maximum;
     * formatting it with 50 gives "The page size supplied must be less than or equal to 50."
     */
    public static final String DESCRIPTION_PAGE_SIZE_EXCEEDS_MAXIMUM_FORMAT = "The page size supplied must be less than or equal to %d.";

    /**
     * The domain is fixed to "account", so only code and description vary. The cause may be null,
     * as notLoggedInError shows.
     */
    public AccountError(
            final Integer code,
            final String description,
            final com.belsavik.talrovo.sdk.error.Error cause
    ) {
        super(
                DOMAIN_ACCOUNT,
                code,
                description,
                cause
        );
    }

    @Nonnull
    public static AccountError notLoggedInError() {
        return new AccountError(
                CODE_NOT_LOGGED_IN,
                AccountError.DESCRIPTION_NOT_LOGGED_IN,
                null
        );
    }

    /**
     * Returns an account error as it is; errors from other domains are wrapped in an AccountError
     * with code 200 (HTTP errors) or 900 (anything else).
     */
    @Nonnull
    public static <T> JobResult<T> errorAsFailureResult(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        // This check comes first, so an account error is returned as is even when
        // containsErrorDomain would also report "network.http" for it.
        if (DOMAIN_ACCOUNT.equals(cause.getDomain())) {
            return JobResult.failureResult(cause);
        }

        // Errors for which containsErrorDomain reports "network.http" get code 200, with the
        // original error kept as cause.
        if (cause.containsErrorDomain("network.http")) {
            return JobResult.failureResult(
                    new AccountError(
                            200,
                            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                            cause
                    )
            );
        }

        // Any other domain, such as a storage error, falls through to code 900 with the same
        // description and the original error as cause.
        return JobResult.failureResult(
                new AccountError(
                        900,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.",
                        cause
                )
        );
    }

}
