/*
 * Always succeeds with a new, empty VisualValidationColoursGenerator. The job and its factory keep
 * no state, so a fresh job can be made for each call and discarded freely.
 */
package com.belsavik.talrovo.sdk.jobs.visval;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * The visual validation colours of an active ticket (see VisualValidationColoursGenerator).
 */
public class GetVisualValidationColoursJob {

    @Nonnull
    public JobResult<VisualValidationColoursGenerator> execute() {
        return JobResult.successResult(new VisualValidationColoursGenerator());
    }

    public static class Factory {

        @Nonnull
        public GetVisualValidationColoursJob create(@Nonnull final Ticket ticket, final boolean showVisualValidation) {
            return new GetVisualValidationColoursJob();
        }
    }
}
