/*
 * Removes a user's local account state in a fixed order: all tickets, ticket offers data, the
 * signed-in account file, then the authentication token. It stops at the first failed step and
 * returns its error through notifyError. Steps that already succeeded are not undone, so a failure
 * partway leaves the earlier data deleted.
 */
package com.belsavik.talrovo.sdk.jobs.account.delete;

import com.belsavik.talrovo.sdk.error.account.UserAccountAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticketoffers.TicketOffersRepository;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public class DeleteUserAccountJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final TicketOffersRepository ticketOffersRepository;
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final DeleteAllTicketsJob deleteAllTicketsJob;

    public DeleteUserAccountJob(
            @Nonnull final PlatformEncryptedFileStorage encryptedFileStorage,
            @Nonnull final DeleteAllTicketsJob deleteAllTicketsJob,
            @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
            @Nonnull final TicketOffersRepository ticketOffersRepository
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.deleteAllTicketsJob = deleteAllTicketsJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.ticketOffersRepository = ticketOffersRepository;
    }

    /**
     * Deletes the following:
     * <p>
     * * All tickets
     * * Ticket offers data
     * * Signed in account file
     * * Authentication token
     */
    @Nonnull
    public JobResult<Void> deleteUserAccount() {
        JobResult<Void> jobResult = deleteAllTicketsJob.execute();
        if (jobResult.hasFailed()) {
            return notifyError(jobResult.getFailure());
        }

        jobResult = ticketOffersRepository.clearData();
        if (jobResult.hasFailed()) {
            return notifyError(jobResult.getFailure());
        }

        // The account file and the token are removed while holding the token repository's lock.
        // Other code synchronizing on that lock therefore cannot run between the two deletions.
        synchronized (authenticationTokenRepository.getLock()) {
            // The account file is "account.txt" inside the account folder. Storage returns a
            // Result rather than a JobResult, but notifyError accepts both failures as Error.
            final Result<Void> result = encryptedFileStorage.deleteFile(
                    Folder.getAccountFolderName(),
                    "account.txt"
            );
            if (result.hasFailed()) {
                return notifyError(result.getFailure());
            }

            jobResult = authenticationTokenRepository.deleteToken();
            if (jobResult.hasFailed()) {
                return notifyError(jobResult.getFailure());
            }
        }

        // Success is a JobResult with a null value and a null failure.
        return new JobResult<>(null, null);
    }


    @Nonnull
    private JobResult<Void> notifyError(com.belsavik.talrovo.sdk.error.Error innerError) {
        // Every step's failure gets the same CODE_DELETE_FAILED code and "Delete failed" text. The
        // step's own error is kept as the inner error, so callers must read the cause to learn
        // which step failed.
        UserAccountAccessError userAccountAccessError = new UserAccountAccessError(
                UserAccountAccessError.CODE_DELETE_FAILED,
                "Delete failed",
                innerError
        );

        return new JobResult<>(null, userAccountAccessError);
    }

}
