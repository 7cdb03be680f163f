/*
 * Loads tickets one at a time through GetTicketJob, in the order of the given ids, and returns the
 * ones that succeed. When excludeUnreadableTickets is set, a failure whose error contains the
 * ticket.access not-found or unable-to-read code is skipped and logged only if
 * logErrorsWhenExcluded is set. Any other failure ends the call.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class GetTicketsJob {
    private final GetTicketJob getTicketJob;
    private final ErrorLogger errorLogger;

    public GetTicketsJob(final GetTicketJob getTicketJob, final ErrorLogger errorLogger) {
        this.getTicketJob = getTicketJob;
        this.errorLogger = errorLogger;
    }

    @Nonnull
    public JobResult<List<Ticket>> getTickets(
            final List<String> ticketIds,
            final boolean excludeUnreadableTickets,
            final boolean logErrorsWhenExcluded
    ) {
        final List<Ticket> tickets = new ArrayList<>();
        // An empty id list gives a successful empty list.
        for (final String ticketId : ticketIds) {
            final JobResult<Ticket> result = getTicketJob.execute(ticketId);
            if (result.hasFailed()) {
                final com.belsavik.talrovo.sdk.error.Error error = result.getFailure();
                if (excludeUnreadableTickets && failedReadingTicket(error)) {
                    if (logErrorsWhenExcluded) {
                        errorLogger.logSDKError(error);
                    }
                } else {
                    // Tickets already loaded are discarded, and the error is returned wrapped as
                    // TicketAccessError 900 with the original as cause, even when it already
                    // belongs to the ticket.access domain.
                    return (notifyUnexpectedError(error));
                }
            } else {
                tickets.add(result.getSuccess());
            }
        }
        return new JobResult<>(tickets, null);
    }

    private boolean failedReadingTicket(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        return error.containsError("ticket.access", TicketAccessError.CODE_NOT_FOUND) ||
                error.containsError("ticket.access", TicketAccessError.CODE_UNABLE_TO_READ);
    }

    @Nonnull
    private JobResult<List<Ticket>> notifyUnexpectedError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Wrap unknown errors into a TicketAccessError
        final com.belsavik.talrovo.sdk.error.Error wrappedError = new TicketAccessError(900, "Unexpected error.", error);
        errorLogger.logSDKError(wrappedError);
        return new JobResult<>(null, wrappedError);
    }
}
