/*
 * Sends one reset request for a fixed username through the password reset broker client and turns
 * the empty reply into a success holding null. Each use case is bound to one username through its
 * Factory; the constructor is package-private, so code in other packages creates it only through
 * the Factory.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * Asks the backend to start a password reset for one username (the backend then reaches the
 * account's owner); it needs no login.
 */
public class AccountPasswordResetUseCase {

    @Nonnull
    private final AccountPasswordResetClient accountPasswordResetClient;
    /**
     * Fixed per instance, so running execute again sends another request for the same username.
     */
    @Nonnull
    private final String username;

    /**
     * Package-private so that a username is only ever supplied through Factory.create.
     */
    AccountPasswordResetUseCase(
            @Nonnull final AccountPasswordResetClient accountPasswordResetClient,
            @Nonnull final String username
    ) {
        this.accountPasswordResetClient = accountPasswordResetClient;
        this.username = username;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // Unlike the password change, no login status check runs first, and the username is sent
        // as given without any checks.
        final JobResult<EmptyBrokerResponse> result = accountPasswordResetClient
                .getHttpJob(new AccountPasswordResetRequest(username))
                .execute();
        // Broker and network failures are wrapped as account errors, like the other account use
        // cases.
        if (result.hasFailed()) {
            return AccountError.errorAsFailureResult(result.getFailure());
        }
        return JobResult.successResult(null);
    }

    /**
     * Holds the client so callers only supply the username.
     */
    public static class Factory {

        @Nonnull
        private final AccountPasswordResetClient accountPasswordResetClient;

        public Factory(@Nonnull final AccountPasswordResetClient accountPasswordResetClient) {
            this.accountPasswordResetClient = accountPasswordResetClient;
        }

        @Nonnull
        public AccountPasswordResetUseCase create(@Nonnull final String username) {
            return new AccountPasswordResetUseCase(accountPasswordResetClient, username);
        }
    }
}
