/*
 * Removes a ticket's file and then its activations file through TicketFileStore, stopping at the
 * first failure.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import javax.annotation.Nonnull;

/**
 * Deletes one ticket's files from this device: the ticket and the activations made here.
 */
public class DeleteTicketJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;

    public DeleteTicketJob(@Nonnull final TicketFileStore ticketFileStore) {
        this.ticketFileStore = ticketFileStore;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        final JobResult<Void> result = ticketFileStore.delete(TicketFileStore.ticketFileName(ticketId));
        // The ticket file goes first; if deleting it fails, the activations file is left in place
        // and that failure is returned.
        if (result.hasFailed()) {
            return result;
        }
        // This delete's result, success or failure, becomes the job's result.
        return ticketFileStore.delete(TicketFileStore.activationsFileName(ticketId));
    }
}
