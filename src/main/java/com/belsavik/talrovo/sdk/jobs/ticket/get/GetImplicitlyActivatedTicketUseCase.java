/*
 * Fetches a ticket and, if it is live, flagged for implicit activation and has a positive
 * activation count, activates it and fetches it again so the caller sees the post-activation
 * ticket. The Factory holds the two jobs and builds one use case per ticket ID, and execute can be
 * called on it.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;

import javax.annotation.Nonnull;

public class GetImplicitlyActivatedTicketUseCase {
    private final GetTicketJob getTicketJob;
    private final ActivateTicketJob activateTicketJob;
    private final String ticketId;

    GetImplicitlyActivatedTicketUseCase(
            GetTicketJob getTicketJob,
            ActivateTicketJob activateTicketJob,
            String ticketId
    ) {
        this.getTicketJob = getTicketJob;
        this.activateTicketJob = activateTicketJob;
        this.ticketId = ticketId;
    }

    @Nonnull
    public JobResult<Ticket> execute() {
        JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);

        // A failed fetch, or a ticket that needs no activation, is returned unchanged without
        // calling the activation job.
        if (ticketResult.hasFailed() || !shouldImplicitlyActivateTicket(ticketResult.getSuccess())) {
            return ticketResult;
        }

        // If activation fails, the first fetch result is returned rather than the activation
        // failure, so the caller still gets the ticket as it was before activation.
        if (activateTicketJob.execute(ticketId).hasFailed()) {
            return ticketResult;
        }

        // A second fetch is needed because the ticket from the first fetch predates activation.
        // Whatever this fetch returns, success or failure, is passed back.
        return getTicketJob.execute(ticketId);
    }

    private boolean shouldImplicitlyActivateTicket(Ticket ticket) {
        return ticket.getState() == TicketState.LIVE
                && eligibleForImplicitActivation(ticket.getActivationDetails());
    }

    private boolean eligibleForImplicitActivation(ActivationDetails activationDetails) {
        return activationDetails.isImplicitActivation()
                && activationDetails.getActivations() > 0;
    }

    public static class Factory {
        private final GetTicketJob getTicketJob;
        private final ActivateTicketJob activateTicketJob;

        public Factory(
                GetTicketJob getTicketJob,
                ActivateTicketJob activateTicketJob
        ) {
            this.getTicketJob = getTicketJob;
            this.activateTicketJob = activateTicketJob;
        }

        public GetImplicitlyActivatedTicketUseCase create(String ticketId) {
            return new GetImplicitlyActivatedTicketUseCase(
                    getTicketJob,
                    activateTicketJob,
                    ticketId
            );
        }
    }
}
