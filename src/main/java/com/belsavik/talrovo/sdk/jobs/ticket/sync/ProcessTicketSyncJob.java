package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;

import javax.annotation.Nonnull;

/**
 * Applies a sync's answer to this device: the tickets it sent are saved (new ones added, known ones
 * replaced with the backend's copy), then the ones it removed are deleted.
 */
public class ProcessTicketSyncJob {

    @Nonnull
    private final SaveTicketsJob saveTicketsJob;
    @Nonnull
    private final DeleteTicketsJob deleteTicketsJob;

    public ProcessTicketSyncJob(@Nonnull final SaveTicketsJob saveTicketsJob, @Nonnull final DeleteTicketsJob deleteTicketsJob) {
        this.saveTicketsJob = saveTicketsJob;
        this.deleteTicketsJob = deleteTicketsJob;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final TicketSyncResponseBody body) {
        if (body.getTicketList() != null) {
            final JobResult<Void> saved = saveTicketsJob.execute(body.getTicketList());
            if (saved.hasFailed()) {
                return saved;
            }
        }
        if (body.getTicketToDeletedIds() != null && !body.getTicketToDeletedIds().isEmpty()) {
            return deleteTicketsJob.execute(body.getTicketToDeletedIds());
        }
        return JobResult.successResult(null);
    }
}
