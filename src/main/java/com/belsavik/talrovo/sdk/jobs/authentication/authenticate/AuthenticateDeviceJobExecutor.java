/*
 * Returns a session for broker calls: the stored one is reused while it is valid at the current
 * time, otherwise the device is authenticated again. Authenticating reads the app id, sends it
 * through the device authentication client, and then stores the app id the reply gives, deletes
 * the kept account and stores the session from the reply header, in that order. The whole check
 * and replacement runs under the session repository's lock, the same lock the login use cases hold
 * while storing a session and an account.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.authentication.DeviceAuthenticationClient;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Gives the session a broker call needs: the stored one while it is valid, otherwise a new one
 * from authenticating the device, whose app id and token are then kept.
 */
public class AuthenticateDeviceJobExecutor {

    @Nonnull
    private final DeviceAuthenticationClient deviceAuthenticationClient;
    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public AuthenticateDeviceJobExecutor(
            @Nonnull final DeviceAuthenticationClient deviceAuthenticationClient,
            @Nonnull final GetAppIdJob getAppIdJob,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage
    ) {
        this.deviceAuthenticationClient = deviceAuthenticationClient;
        this.getAppIdJob = getAppIdJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Nonnull
    public JobResult<AuthenticationToken> execute() {
        // Holding the lock across both the read and the authentication means two threads that find
        // an expired session cannot both authenticate; the second one waits, then finds and reuses
        // the first one's new session.
        synchronized (authenticationTokenRepository.getLock()) {
            final JobResult<AuthenticationToken> stored = authenticationTokenRepository.getToken();
            // A failed read is returned rather than authenticated over, and a stored token is
            // reused only when isValidAt holds for the current time in milliseconds; a missing
            // token or an expired one falls through to authenticate.
            if (stored.hasFailed()
                    || (stored.getSuccess() != null && stored.getSuccess().isValidAt(System.currentTimeMillis()))) {
                return stored;
            }
            // authenticate takes no lock of its own and runs only from here, with the lock already
            // held.
            return authenticate();
        }
    }

    @Nonnull
    private JobResult<AuthenticationToken> authenticate() {
        // The app id read here is the one sent; the app id the reply gives is the one stored
        // afterwards.
        final JobResult<String> appId = getAppIdJob.execute();
        if (appId.hasFailed()) {
            return JobResult.failureResult(appId.getFailure());
        }
        // The request runs while the lock is held, so any other caller of execute waits for the
        // network round trip.
        final JobResult<DeviceAuthenticationResponse> result = deviceAuthenticationClient
                .getHttpJob(new DeviceAuthenticationRequest(appId.getSuccess()))
                .execute();
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final DeviceAuthenticationResponse response = result.getSuccess();
        // Checked before anything is written, so a reply without an app id leaves every file as it
        // was.
        if (response.getAppId() == null) {
            return JobResult.failureResult(new BrokerHttpError(BrokerHttpError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error.", new JsonError("The device authentication reply holds no app id.")));
        }

        // The writes run in order: app id, account deletion, session. A failure stops the rest, so
        // a failed account deletion, for example, leaves the new app id stored and the old session
        // file in place.
        final Result<Void> savedAppId = encryptedFileStorage.saveFileContents(Folder.getAccountFolderName(),
                GetAppIdJob.APP_ID_FILE_NAME, response.getAppId().getBytes(StandardCharsets.UTF_8));
        if (savedAppId.hasFailed()) {
            return JobResult.failureResult(savedAppId.getFailure());
        }
        // A new session belongs to no account, so an account kept from an earlier session goes.
        final Result<Void> deletedAccount = encryptedFileStorage.deleteFile(
                Folder.getAccountFolderName(), GetUserAccountJob.ACCOUNT_FILE_NAME);
        if (deletedAccount.hasFailed()) {
            return JobResult.failureResult(deletedAccount.getFailure());
        }
        // A header without a session fails here, after the new app id has been written and the
        // account file removed.
        return authenticationTokenRepository.saveFromHeader(response.getHeader());
    }
}
