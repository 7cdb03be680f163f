/*
 * Looks up the ticket ids recorded in the local metadata and hands the whole list to
 * DeleteTicketsJob in one call, returning that job's result unchanged. A ConvertedErrorException
 * thrown during the lookup or the delete does not escape but becomes a failure result through
 * ExceptionToErrorConverter.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import javax.annotation.Nonnull;

/**
 * Deletes every ticket on this device (at logout: the account's tickets are no longer this
 * device's, and GetTicketJob would refuse them).
 */
public class DeleteAllTicketsJob {

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final DeleteTicketsJob deleteTicketsJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public DeleteAllTicketsJob(@Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final DeleteTicketsJob deleteTicketsJob, @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.deleteTicketsJob = deleteTicketsJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<Void> execute() {
        try {
            // The ids are read fresh on each execute, so tickets recorded after this job was built
            // are included; an empty list is passed on as it is.
            return deleteTicketsJob.execute(localTicketsMetadataRepository.getTicketIds());
        } catch (final ConvertedErrorException e) {
            // The caller gets an ordinary failed JobResult, the same shape as a failure
            // DeleteTicketsJob returns itself.
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
    }
}
