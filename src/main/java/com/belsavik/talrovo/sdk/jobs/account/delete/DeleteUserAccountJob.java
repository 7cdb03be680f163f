package com.belsavik.talrovo.sdk.jobs.account.delete;

import com.belsavik.talrovo.sdk.error.account.UserAccountAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Removes the locally stored data tied to the signed-in user. Steps run in order and stop at the
 * first failure, so earlier deletions stay done and later data is left in place.
 */
public class DeleteUserAccountJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public DeleteUserAccountJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    /**
     * Deletes the following:
     * <p>
     * * Signed in account file
     * * Authentication token
     */
    @Nonnull
    public JobResult<Void> deleteUserAccount() {
        // The account file and the token are removed while holding the token repository's lock.
        // Code locking on the same object never sees one removed without the other being
        // attempted. The file goes first, so if its deletion fails the token is kept.
        synchronized (authenticationTokenRepository.getLock()) {
            final Result<Void> result = encryptedFileStorage.deleteFile(
                    Folder.getAccountFolderName(),
                    "account.txt"
            );
            if (result.hasFailed()) {
                return notifyError(result.getFailure());
            }

            final JobResult<Void> jobResult = authenticationTokenRepository.deleteToken();
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }
        }

        // Success carries neither a value nor a failure.
        return new JobResult<>(null, null);
    }


    @Nonnull
    private JobResult<Void> notifyError(com.belsavik.talrovo.sdk.error.Error innerError) {
        UserAccountAccessError userAccountAccessError = new UserAccountAccessError(
                UserAccountAccessError.CODE_DELETE_FAILED,
                "Delete failed",
                innerError
        );

        return new JobResult<>(null, userAccountAccessError);
    }

}
