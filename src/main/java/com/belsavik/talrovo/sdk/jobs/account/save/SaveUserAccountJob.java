/*
 * Writes one UserAccount as UTF-8 JSON to the file GetUserAccountJob reads in the encrypted
 * account folder. Each job is bound to a single account through its Factory, which holds the
 * storage and converter so callers only pass the account. The constructor is package-private, so
 * code in other packages creates jobs through the Factory alone.
 */
package com.belsavik.talrovo.sdk.jobs.account.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Keeps the account a login reached, for {@link GetUserAccountJob} to read.
 */
public class SaveUserAccountJob {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * The one account this job writes; a new login needs a new job from the Factory.
     */
    @Nonnull
    private final UserAccount userAccount;

    SaveUserAccountJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final UserAccount userAccount
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
        this.userAccount = userAccount;
    }

    @Nonnull
    public JobResult<Void> execute() {
        final String json;
        try {
            // A serialisation error is returned as a JsonError failure before storage is touched,
            // so any existing account file stays as it was.
            json = jsonConverter.convert(userAccount);
        } catch (JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
        // The write replaces the account file's contents. Only the storage result's failure is
        // kept, null when the write worked, and it becomes the failure of a JobResult whose value
        // is null.
        return new JobResult<>(null, encryptedFileStorage.saveFileContents(Folder.getAccountFolderName(),
                GetUserAccountJob.ACCOUNT_FILE_NAME, json.getBytes(StandardCharsets.UTF_8)).getFailure());
    }

    /**
     * Holds the two shared dependencies so login code only needs the account to make a job.
     */
    public static class Factory {

        @Nonnull
        private final PlatformEncryptedFileStorage encryptedFileStorage;
        @Nonnull
        private final JsonConverter jsonConverter;

        public Factory(
                @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
                @Nonnull final JsonConverter jsonConverter
        ) {
            this.encryptedFileStorage = encryptedFileStorage;
            this.jsonConverter = jsonConverter;
        }

        @Nonnull
        public SaveUserAccountJob create(@Nonnull final UserAccount userAccount) {
            // Each call builds a new job, so one Factory serves any number of accounts.
            return new SaveUserAccountJob(encryptedFileStorage, jsonConverter, userAccount);
        }
    }
}
