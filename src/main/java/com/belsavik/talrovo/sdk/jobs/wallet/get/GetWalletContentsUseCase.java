/*
 * Loads the wallet through GetWalletJob and splits its tickets into available and historical by
 * whether their state is finalised. Each group becomes summaries through GetTicketSummaryListJob
 * and is ordered by date. The result also carries the last sync date, worked out by the rule
 * shared with GetWalletStatusUseCase. It also carries the earliest next state change over all
 * tickets, finalised ones included. A failure loading the wallet or reading the sync metadata
 * becomes the job's failure.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.wallet.Wallet;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.wallet.state.CalculateNextWalletStateChangeDateFunction;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The tickets on this device, split into available (most recently purchased first) and historical
 * (finalised: most recently finalised first). A wallet with no tickets has no contents: a success
 * holding null.
 */
public class GetWalletContentsUseCase {

    @Nonnull
    private final GetWalletJob getWalletJob;
    @Nonnull
    private final GetTicketSummaryListJob getTicketSummaryListJob;
    @Nonnull
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction;

    public GetWalletContentsUseCase(@Nonnull final GetWalletJob getWalletJob,
            @Nonnull final GetTicketSummaryListJob getTicketSummaryListJob,
            @Nonnull final LocalTicketsMetadataRepository localTicketsMetadataRepository,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final CalculateNextWalletStateChangeDateFunction calculateNextWalletStateChangeDateFunction) {
        this.getWalletJob = getWalletJob;
        this.getTicketSummaryListJob = getTicketSummaryListJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.calculateNextWalletStateChangeDateFunction = calculateNextWalletStateChangeDateFunction;
    }

    @Nonnull
    public JobResult<WalletContents> execute() {
        final JobResult<Wallet> result = getWalletJob.execute();
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final List<Ticket> tickets = result.getSuccess().getTickets();
        // An empty wallet returns before any sync metadata is read, so it succeeds even when that
        // metadata could not be read.
        if (tickets.isEmpty()) {
            return JobResult.successResult(null);
        }
        final List<Ticket> available = new ArrayList<>();
        final List<Ticket> historical = new ArrayList<>();
        // Each ticket goes into exactly one of the two lists, so together they hold every ticket
        // once.
        for (final Ticket ticket : tickets) {
            (ticket.getState().isFinalized() ? historical : available).add(ticket);
        }
        final List<TicketSummary> availableSummaries = getTicketSummaryListJob.execute(available);
        // Sorting in place needs a mutable list from GetTicketSummaryListJob. Every purchase date
        // must be non-null here, since the natural-order key comparator throws on a null key.
        availableSummaries.sort(Comparator.comparing(TicketSummary::getPurchaseDate).reversed());
        final List<TicketSummary> historicalSummaries = getTicketSummaryListJob.execute(historical);
        // Newest finalisation comes first and missing dates go last: finalisation times 30, null
        // and 50 sort to 50, 30, null.
        historicalSummaries.sort(Comparator.comparing(TicketSummary::getFinalisationDate, Comparator.nullsLast(Comparator.reverseOrder())));
        // A ConvertedErrorException here can come from lastSyncDate reading the sync metadata.
        // ExceptionToErrorConverter turns it into the job's failure.
        try {
            return JobResult.successResult(new WalletContents(
                    availableSummaries,
                    historicalSummaries,
                    GetWalletStatusUseCase.lastSyncDate(localTicketsMetadataRepository),
                    calculateNextWalletStateChangeDateFunction.apply(tickets)));
        } catch (final ConvertedErrorException e) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(e));
        }
    }
}
