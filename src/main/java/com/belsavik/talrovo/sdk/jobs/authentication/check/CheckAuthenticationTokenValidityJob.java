/*
 * Reads the stored token and reports whether it is valid at the current wall-clock time, passing a
 * token read failure on unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.check;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * Whether the device holds a session that has not expired.
 */
public class CheckAuthenticationTokenValidityJob {

    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;

    public CheckAuthenticationTokenValidityJob(@Nonnull final AuthenticationTokenRepository authenticationTokenRepository) {
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Nonnull
    public JobResult<Boolean> execute() {
        final JobResult<AuthenticationToken> token = authenticationTokenRepository.getToken();
        if (token.hasFailed()) {
            return JobResult.failureResult(token.getFailure());
        }
        // A missing token gives a success of false, not a failure. The time is read once per call,
        // in milliseconds since the epoch.
        return JobResult.successResult(
                token.getSuccess() != null && token.getSuccess().isValidAt(System.currentTimeMillis()));
    }
}
