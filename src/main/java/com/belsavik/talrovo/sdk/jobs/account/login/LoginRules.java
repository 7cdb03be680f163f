/*
 * Holds the precondition both login use cases run before sending anything: it asks
 * GetLoginStatusUseCase for the status and turns a logged-in answer into a failure.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * What both logins check first.
 */
final class LoginRules {

    /**
     * Holds only a static helper, so it is never instantiated.
     */
    private LoginRules() {
    }

    /**
     * Fails with {@link AccountError#CODE_ANOTHER_USER_ALREADY_LOGGED_IN} while an account is
     * logged in: it has to log out first.
     */
    @Nonnull
    static JobResult<Void> checkNoAccountLoggedIn(@Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        // A failure to read the status is passed on unchanged, so a storage or JSON error stops
        // the login as well.
        final JobResult<LoginStatus> status = getLoginStatusUseCase.execute();
        if (status.hasFailed()) {
            return JobResult.failureResult(status.getFailure());
        }
        if (status.getSuccess().isLoggedIn()) {
            return JobResult.failureResult(new AccountError(AccountError.CODE_ANOTHER_USER_ALREADY_LOGGED_IN,
                    AccountError.DESCRIPTION_ANOTHER_USER_ALREADY_LOGGED_IN, null));
        }
        // The success holds null; callers only look at hasFailed.
        return JobResult.successResult(null);
    }
}
