/*
 * Decides whether an account is logged in by checking the stored session's validity first and,
 * only when that check says valid, reading the kept account; the two answers are combined into a
 * LoginStatus. A failure from either step ends the check at once and is returned through
 * AccountError's conversion, so callers always get account errors from here.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

/**
 * Logged in means a valid session and a kept account; an expired session reads as logged out.
 */
public class GetLoginStatusUseCase {

    @Nonnull
    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    @Nonnull
    private final GetUserAccountJob getUserAccountJob;

    public GetLoginStatusUseCase(
            @Nonnull final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            @Nonnull final GetUserAccountJob getUserAccountJob
    ) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.getUserAccountJob = getUserAccountJob;
    }

    @Nonnull
    public JobResult<LoginStatus> execute() {
        // The validity check comes first so that an expired session never costs a read of the
        // account file.
        final JobResult<Boolean> valid = checkAuthenticationTokenValidityJob.execute();
        if (valid.hasFailed()) {
            return AccountError.errorAsFailureResult(valid.getFailure());
        }
        // An invalid session ends the check here with logged out and no account, even if an
        // account file is still kept in storage.
        if (!valid.getSuccess()) {
            return JobResult.successResult(new LoginStatus(false, null));
        }
        final JobResult<UserAccount> userAccount = getUserAccountJob.execute();
        if (userAccount.hasFailed()) {
            return AccountError.errorAsFailureResult(userAccount.getFailure());
        }
        // A valid session with no kept account, a success holding null, still gives logged out;
        // otherwise the status carries the account that was read.
        return JobResult.successResult(new LoginStatus(userAccount.getSuccess() != null, userAccount.getSuccess()));
    }
}
