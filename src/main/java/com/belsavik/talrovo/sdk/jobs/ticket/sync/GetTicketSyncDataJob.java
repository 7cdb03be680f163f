/*
 * Gathers, for each ticket id held in the local metadata, the activation timestamps to send in a
 * sync. For each id it reads the ticket's critical details to find the last activation start the
 * backend knew of. It then asks GetTicketActivationsJob for that id's activation records after
 * that cut-off and collects their timestamps into a TicketSyncData. Entries keep the order of the
 * metadata's id list.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * What a sync tells the backend: every ticket on this device with the activations made here that the
 * backend has not recorded (those after the latest activation start it sent back).
 */
public class GetTicketSyncDataJob {

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public GetTicketSyncDataJob(@Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory,
            @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.getCriticalTicketDetailsJobFactory = getCriticalTicketDetailsJobFactory;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * A ticket whose stored copy can't be read sends all its activations (the backend keeps each
     * activation once), so one damaged file does not stop the sync that would replace it.
     */
    @Nonnull
    public JobResult<List<TicketSyncData>> execute() {
        final List<String> ticketIds;
        try {
            // If the id list itself can't be read, the whole job fails through the converter and
            // no ticket is looked at.
            ticketIds = localTicketsMetadataRepository.getTicketIds();
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
        final List<TicketSyncData> syncData = new ArrayList<>();
        for (final String ticketId : ticketIds) {
            final JobResult<CriticalTicketDetails> details = getCriticalTicketDetailsJobFactory.create(ticketId).execute();
            // A failed details read gives a null cut-off instead of a failure. A successful read
            // whose activation start is null also gives a null cut-off.
            final Long uploadedUntil = details.hasFailed() ? null : details.getSuccess().getActivationStartTimestamp();
            final JobResult<List<TicketActivationRecord>> activations = getTicketActivationsJob.execute(ticketId, uploadedUntil);
            // Unlike the details read, a failed activations read ends the whole job, and the
            // entries gathered for earlier tickets are dropped.
            if (activations.hasFailed()) {
                return JobResult.failureResult(activations.getFailure());
            }
            final List<Long> timestamps = new ArrayList<>();
            for (final TicketActivationRecord record : activations.getSuccess()) {
                timestamps.add(record.getTimestamp());
            }
            // A ticket with no activation records still gets an entry, with an empty timestamp
            // list, so every listed ticket is sent.
            syncData.add(new TicketSyncData(ticketId, timestamps));
        }
        return JobResult.successResult(syncData);
    }
}
