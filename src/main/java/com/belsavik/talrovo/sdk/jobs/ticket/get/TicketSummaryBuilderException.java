package com.belsavik.talrovo.sdk.jobs.ticket.get;

import javax.annotation.Nonnull;

/**
 * A ticket that can't be summarised. TicketSummaryFactory builds every summary from values
 * GetTicketJob always sets, so it declares this for its callers but throws it in no case yet.
 */
public class TicketSummaryBuilderException extends RuntimeException {

    public TicketSummaryBuilderException(@Nonnull final String message) {
        super(message);
    }
}
