package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Saves tickets the backend sent (a purchase's or a sync's) on this device: each ticket's file is
 * written (a ticket already held is replaced), then the new ids join the metadata.
 */
public class SaveTicketsJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public SaveTicketsJob(@Nonnull final TicketFileStore ticketFileStore,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.ticketFileStore = ticketFileStore;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Stops at the first failure; tickets saved before it stay on the device but are only listed
     * once a later save or sync adds their ids. A ticket without a ticketId fails as unable to save.
     */
    @Nonnull
    public synchronized JobResult<Void> execute(@Nonnull final List<RawTicket> rawTickets) {
        try {
            final List<String> ticketIds = new ArrayList<>(localTicketsMetadataRepository.getTicketIds());
            for (final RawTicket rawTicket : rawTickets) {
                final String ticketId = rawTicket.getTicketId();
                if (ticketId.isEmpty()) {
                    return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_SAVE, "A ticket has no ticketId"));
                }
                final JobResult<Void> saved = ticketFileStore.save(TicketFileStore.ticketFileName(ticketId), rawTicket.getJsonObject().toString());
                if (saved.hasFailed()) {
                    return saved;
                }
                if (!ticketIds.contains(ticketId)) {
                    ticketIds.add(ticketId);
                }
            }
            localTicketsMetadataRepository.updateTicketIds(ticketIds);
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
        return JobResult.successResult(null);
    }
}
