/*
 * Loads the app id from encrypted storage in the account folder and decodes it as UTF-8 text. A
 * storage failure is handed on as the job's failure, and missing file contents become a success
 * holding null.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Reads the app id the backend gave this installation when the device authenticated. A success
 * holding null means the device has not authenticated yet.
 */
public class GetAppIdJob {

    public static final String APP_ID_FILE_NAME = "app_id.txt";

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public GetAppIdJob(@Nonnull final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Nonnull
    public JobResult<String> execute() {
        final Result<byte[]> result = encryptedFileStorage.getFileContents(Folder.getAccountFolderName(), APP_ID_FILE_NAME);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final byte[] contents = result.getSuccess();
        // Null contents map to null rather than to an empty string, so callers must null-check the
        // success value.
        return JobResult.successResult(contents == null ? null : new String(contents, StandardCharsets.UTF_8));
    }
}
