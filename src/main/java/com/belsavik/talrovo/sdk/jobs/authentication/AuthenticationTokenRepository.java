package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Keeps the device's broker session in the account folder. Code that changes the session together
 * with the stored account holds {@link #getLock()} while it does.
 */
public class AuthenticationTokenRepository {

    public static final String TOKEN_FILE_NAME = "session_token.txt";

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
        final Result<byte[]> result = encryptedFileStorage.getFileContents(Folder.getAccountFolderName(), TOKEN_FILE_NAME);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        if (result.getSuccess() == null) {
            return JobResult.successResult(null);
        }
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
            json = jsonConverter.convert(token);
        } catch (JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
        return toJobResult(encryptedFileStorage.saveFileContents(
                Folder.getAccountFolderName(), TOKEN_FILE_NAME, json.getBytes(StandardCharsets.UTF_8)));
    }

    @Nonnull
    public JobResult<Void> deleteToken() {
        return toJobResult(encryptedFileStorage.deleteFile(Folder.getAccountFolderName(), TOKEN_FILE_NAME));
    }

    @Nonnull
    private static JobResult<Void> toJobResult(@Nonnull final Result<Void> result) {
        return new JobResult<>(null, result.getFailure());
    }
}
