/*
 * Loads the kept account from the encrypted account folder. It reads account.txt, decodes the
 * bytes as UTF-8 JSON and converts them to a UserAccount. A storage failure is passed on
 * unchanged, and a JSONException from the converter becomes a JsonError failure.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the account kept at login. A success holding null means none is kept.
 */
public class GetUserAccountJob {

    /**
     * SaveUserAccountJob writes this name and AuthenticateDeviceJobExecutor deletes it, so
     * changing it changes the file for all three.
     */
    public static final String ACCOUNT_FILE_NAME = "account.txt";

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetUserAccountJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<UserAccount> execute() {
        // A storage failure is returned as is, without any account-error wrapping; callers such as
        // GetLoginStatusUseCase wrap it themselves.
        final Result<byte[]> result = encryptedFileStorage.getFileContents(Folder.getAccountFolderName(), ACCOUNT_FILE_NAME);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        try {
            final byte[] contents = result.getSuccess();
            // Null contents skip the converter and give a success holding null, which callers read
            // as no account kept.
            return JobResult.successResult(contents == null ? null
                    : jsonConverter.convert(new String(contents, StandardCharsets.UTF_8), UserAccount.class));
        } catch (JSONException e) {
            // A file that exists but does not parse fails here rather than reading as no account,
            // so GetLoginStatusUseCase reports a failure instead of logged out.
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
    }
}
