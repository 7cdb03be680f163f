package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.universal" domain: a ticket the Universal Ticket screen can't show
 * (GetTicketDisplayBundleJob: 100 no entitlement, 101 unknown state, 900 unexpected).
 */
public class UniversalTicketError extends Error {

    public static final String DOMAIN_UNIVERSAL_TICKET = "ticket.universal";

    public UniversalTicketError(@Nonnull final Integer code, @Nullable final String description) {
        super(DOMAIN_UNIVERSAL_TICKET, code, description);
    }

    public UniversalTicketError(@Nonnull final Integer code, @Nullable final String description, @Nullable final Error cause) {
        super(DOMAIN_UNIVERSAL_TICKET, code, description, cause);
    }
}
