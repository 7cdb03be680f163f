/*
 * Activates a ticket after checking its current state. It loads the ticket through GetTicketJob
 * and rejects it when it is already active or not live. Otherwise it hands SaveTicketActivationJob
 * a record stamped with the current time. Lookup and save failures are passed back unchanged as
 * the job's result.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.activate;

import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * Activates a LIVE ticket now: the activation is kept on this device (GetTicketJob counts it at
 * once) and goes to the backend with the next sync.
 */
public class ActivateTicketJob {

    @Nonnull
    private final GetTicketJob getTicketJob;
    @Nonnull
    private final SaveTicketActivationJob saveTicketActivationJob;
    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public ActivateTicketJob(
            @Nonnull final GetTicketJob getTicketJob,
            @Nonnull final SaveTicketActivationJob saveTicketActivationJob,
            @Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.getTicketJob = getTicketJob;
        this.saveTicketActivationJob = saveTicketActivationJob;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId) {
        final JobResult<Ticket> ticketResult = getTicketJob.execute(ticketId);
        // A lookup failure is returned unchanged, so callers see GetTicketJob's error rather than
        // an ActivationError.
        if (ticketResult.hasFailed()) {
            return JobResult.failureResult(ticketResult.getFailure());
        }
        final TicketState state = ticketResult.getSuccess().getState();
        // Active is checked before live, so a state that reports both yields CODE_ALREADY_ACTIVE
        // rather than a second activation.
        if (state.isActive()) {
            return JobResult.failureResult(new ActivationError(ActivationError.CODE_ALREADY_ACTIVE, "Ticket " + ticketId + " is already active"));
        }
        // Any other state that is not live gives CODE_NOT_LIVE, with the state's string form in
        // the message.
        if (!state.isLive()) {
            return JobResult.failureResult(new ActivationError(ActivationError.CODE_NOT_LIVE, "Ticket " + ticketId + " is " + state));
        }
        // The time is read only after both checks pass, and the save's result, success or failure,
        // is the job's result.
        return saveTicketActivationJob.execute(ticketId, new TicketActivationRecord(currentTimeProvider.provide()));
    }
}
