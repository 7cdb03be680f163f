/*
 * Builds the Wallet from the ticket ids listed in local metadata. The ids go to GetTicketsJob with
 * both flags set to true, and the tickets it returns plus the number of ids that gave no ticket
 * form the wallet. A ConvertedErrorException from the metadata lookup is converted into a failure,
 * and a failure from GetTicketsJob is passed on unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Every ticket on this device. Tickets that can't be found or read are left out (and logged) and
 * counted as unsupported; any other failure of one ticket fails the wallet.
 */
public class GetWalletJob {

    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final GetTicketsJob getTicketsJob;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public GetWalletJob(@Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final GetTicketsJob getTicketsJob, @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.getTicketsJob = getTicketsJob;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<Wallet> execute() {
        final List<String> ticketIds;
        try {
            // Only this lookup is guarded; GetTicketsJob reports its problems through its
            // JobResult instead.
            ticketIds = localTicketsMetadataRepository.getTicketIds();
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
        final JobResult<List<Ticket>> result = getTicketsJob.getTickets(ticketIds, true, true);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final List<Ticket> tickets = result.getSuccess();
        // The unsupported count is the shortfall between ids and tickets: e.g. 5 ids and 3 tickets
        // returned give a wallet of 3 tickets with 2 unsupported.
        return JobResult.successResult(new Wallet(tickets, ticketIds.size() - tickets.size()));
    }
}
