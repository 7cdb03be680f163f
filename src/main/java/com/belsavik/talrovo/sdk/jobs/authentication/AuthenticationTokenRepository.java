/*
 * Stores the broker session as UTF-8 JSON in session_token.txt in the encrypted account folder,
 * and reads, writes and deletes that one file. Storage and JSON errors come back as failure
 * results. saveFromHeader checks that a reply header has a token and an expiry before writing. The
 * methods never take the lock themselves: callers such as the login use cases and
 * AuthenticateDeviceJobExecutor synchronize on it around their reads and writes.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Keeps the device's broker session in the account folder. Code that changes the session together
 * with the stored account holds {@link #getLock()} while it does.
 */
public class AuthenticationTokenRepository {

    /**
     * Shares the account folder with the account and app id files, so deleting only this file
     * leaves the other two in place.
     */
    public static final String TOKEN_FILE_NAME = "session_token.txt";

    /**
     * One lock per repository instance; callers only exclude each other if they share the same
     * instance.
     */
    private final Object lock = new Object();

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public AuthenticationTokenRepository(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public Object getLock() {
        return lock;
    }

    /**
     * A success holding null means there is no session.
     */
    @Nonnull
    public JobResult<AuthenticationToken> getToken() {
        // A storage failure is passed on unchanged.
        final Result<byte[]> result = encryptedFileStorage.getFileContents(Folder.getAccountFolderName(), TOKEN_FILE_NAME);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        if (result.getSuccess() == null) {
            return JobResult.successResult(null);
        }
        // A file that exists but does not parse fails with JsonError instead of reading as no
        // session, and AuthenticateDeviceJobExecutor then returns that failure rather than
        // authenticating again.
        try {
            return JobResult.successResult(jsonConverter.convert(
                    new String(result.getSuccess(), StandardCharsets.UTF_8), AuthenticationToken.class));
        } catch (JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
    }

    @Nonnull
    public JobResult<Void> save(@Nonnull final AuthenticationToken token) {
        final String json;
        try {
            // A serialisation failure returns before storage is touched, so the session already
            // stored stays as it was.
            json = jsonConverter.convert(token);
        } catch (JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
        // Overwrites any earlier session; the result keeps only the storage failure, if there is
        // one.
        return toJobResult(encryptedFileStorage.saveFileContents(
                Folder.getAccountFolderName(), TOKEN_FILE_NAME, json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Keeps the session a broker reply's header gives; a header without one fails as an
     * unexpected broker reply.
     */
    @Nonnull
    public JobResult<AuthenticationToken> saveFromHeader(@Nullable final ResponseHeader header) {
        // All three parts are required: a header with a token but no expiry is rejected the same
        // way as a missing header, and nothing is written.
        if (header == null || header.getSessionToken() == null || header.getSessionTokenExpiry() == null) {
            return JobResult.failureResult(new BrokerHttpError(BrokerHttpError.CODE_UNEXPECTED_ERROR,
                    "Unexpected error.", new JsonError("The broker reply holds no session.")));
        }
        // Built only after the check, so both values are non-null here.
        final AuthenticationToken token = new AuthenticationToken(header.getSessionToken(), header.getSessionTokenExpiry());
        final JobResult<Void> saved = save(token);
        // The token is handed back only after it is stored, so callers can use it without reading
        // the file again.
        return saved.hasFailed() ? JobResult.failureResult(saved.getFailure()) : JobResult.successResult(token);
    }

    @Nonnull
    public JobResult<Void> deleteToken() {
        // Only the session file is removed; the account and app id files stay.
        return toJobResult(encryptedFileStorage.deleteFile(Folder.getAccountFolderName(), TOKEN_FILE_NAME));
    }

    @Nonnull
    private static JobResult<Void> toJobResult(@Nonnull final Result<Void> result) {
        // The storage failure, null when the call worked, becomes the JobResult's failure, with a
        // null value either way.
        return new JobResult<>(null, result.getFailure());
    }
}
