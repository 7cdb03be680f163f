package com.belsavik.talrovo.sdk.jobs.ticket.get;

/**
 * The order available tickets are listed in.
 */
public enum AvailableTicketsSortOrder {
    /**
     * Most recently purchased first.
     */
    RECENTLY_PURCHASED
}
