/*
 * Runs a password login in four steps: refuse while an account is logged in, send the credentials
 * through one of two broker clients, store the session from the reply's header and the account
 * from its body, then report whether the reply says the device was switched. Every failing step
 * returns at once; only the first step's failure passes through unchanged, the rest are wrapped as
 * account errors. Both stores run under the session repository's lock, so other code holding that
 * lock, such as AuthenticateDeviceJobExecutor, cannot run between them.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.api.broker.BrokerClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.account.LoginResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * Logs in with a username and password. The device's session goes with the request; the reply's
 * session, now the account's, and the account are kept. Accepting a device switch sends the login
 * that may move the account here from another device.
 */
public class AccountLoginUseCase {

    @Nonnull
    private final AccountLoginClient accountLoginClient;
    @Nonnull
    private final AccountLoginWithDeviceChangeClient accountLoginWithDeviceChangeClient;
    @Nonnull
    private final SaveUserAccountJob.Factory saveUserAccountJobFactory;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountLoginUseCase(
            @Nonnull final AccountLoginClient accountLoginClient,
            @Nonnull final AccountLoginWithDeviceChangeClient accountLoginWithDeviceChangeClient,
            @Nonnull final SaveUserAccountJob.Factory saveUserAccountJobFactory,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase
    ) {
        this.accountLoginClient = accountLoginClient;
        this.accountLoginWithDeviceChangeClient = accountLoginWithDeviceChangeClient;
        this.saveUserAccountJobFactory = saveUserAccountJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    public JobResult<LoginResult> execute(
            @Nonnull final String username,
            @Nonnull final String password,
            final boolean acceptDeviceSwitch
    ) {
        // Checking first means no request is sent while an account is logged in; that failure is
        // returned as it came from LoginRules.
        final JobResult<Void> notLoggedIn = LoginRules.checkNoAccountLoggedIn(getLoginStatusUseCase);
        if (notLoggedIn.hasFailed()) {
            return JobResult.failureResult(notLoggedIn.getFailure());
        }

        // Both clients take the same request and reply types, so acceptDeviceSwitch only chooses
        // which one sends the request.
        final BrokerClient<AccountLoginRequest, AccountLoginResponse> client =
                acceptDeviceSwitch ? accountLoginWithDeviceChangeClient : accountLoginClient;
        // The HTTP job runs right here, on the calling thread.
        final JobResult<AccountLoginResponse> result =
                client.getHttpJob(new AccountLoginRequest(username, password)).execute();
        if (result.hasFailed()) {
            return AccountError.errorAsFailureResult(result.getFailure());
        }
        final AccountLoginResponse response = result.getSuccess();

        // The session is written before the account. If the account write fails, the new session
        // stays stored while the method still returns a failure.
        synchronized (authenticationTokenRepository.getLock()) {
            // saveFromHeader fails when the header lacks a session token or expiry, so such a
            // reply ends the login before any account is written.
            final JobResult<AuthenticationToken> token = authenticationTokenRepository.saveFromHeader(response.getHeader());
            if (token.hasFailed()) {
                return AccountError.errorAsFailureResult(token.getFailure());
            }
            // The account is built from the reply body's id, username and email address, not from
            // the username the caller passed.
            final JobResult<Void> saved = saveUserAccountJobFactory.create(new UserAccount(
                    response.getAccountId(), response.getUsername(), response.getEmailAddress())).execute();
            if (saved.hasFailed()) {
                return AccountError.errorAsFailureResult(saved.getFailure());
            }
        }
        // The reply's own flag picks the result, so a login sent with acceptDeviceSwitch true that
        // moved nothing still reports LOGGED_IN.
        return JobResult.successResult(
                response.isDeviceSwitched() ? LoginResult.LOGGED_IN_WITH_DEVICE_SWITCH : LoginResult.LOGGED_IN);
    }
}
