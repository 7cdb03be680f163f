/*
 * Checks the login status and only then sends the old and new passwords through the password
 * change broker client. A failed status read is passed on unchanged, while a failed request is
 * wrapped as an account error. The reply carries no data, so a success holds null.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Changes the logged-in account's password; without a logged-in account it fails with
 * {@link AccountError#CODE_NOT_LOGGED_IN} and sends nothing.
 */
public class AccountPasswordChangeUseCase {

    @Nonnull
    private final AccountPasswordChangeClient accountPasswordChangeClient;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountPasswordChangeUseCase(
            @Nonnull final AccountPasswordChangeClient accountPasswordChangeClient,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase
    ) {
        this.accountPasswordChangeClient = accountPasswordChangeClient;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String oldPassword, @Nonnull final String newPassword) {
        // The status reads session validity and the kept account, so an expired session counts as
        // logged out and the change is refused rather than sent.
        final JobResult<LoginStatus> status = getLoginStatusUseCase.execute();
        if (status.hasFailed()) {
            return JobResult.failureResult(status.getFailure());
        }
        // Being logged out is a failure, not a success with nothing done.
        if (!status.getSuccess().isLoggedIn()) {
            return JobResult.failureResult(AccountError.notLoggedInError());
        }
        // Neither password is checked here; empty or equal values go to the backend as given, and
        // the request runs on the calling thread.
        final JobResult<EmptyBrokerResponse> result = accountPasswordChangeClient
                .getHttpJob(new AccountPasswordChangeRequest(oldPassword, newPassword))
                .execute();
        if (result.hasFailed()) {
            return AccountError.errorAsFailureResult(result.getFailure());
        }
        // The empty broker reply is dropped; only its success matters.
        return JobResult.successResult(null);
    }
}
