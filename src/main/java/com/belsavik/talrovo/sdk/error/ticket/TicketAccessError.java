package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.access" domain: reading, saving and deleting the tickets on this device.
 * GetTicketJob also uses 110 (the ticket belongs to neither the account nor the app), 111 (no
 * expected finalisation) and 900 (unexpected).
 */
public class TicketAccessError extends Error {

    public static final String DOMAIN_TICKET_ACCESS = "ticket.access";

    public static final Integer CODE_NOT_FOUND = 100;
    public static final Integer CODE_UNABLE_TO_READ = 101;
    public static final Integer CODE_UNABLE_TO_SAVE = 102;
    public static final Integer CODE_UNABLE_TO_DELETE = 103;
    public static final Integer CODE_UNABLE_TO_PROCESS_USAGE_PERIOD = 104;

    public TicketAccessError(@Nonnull final Integer code, @Nullable final String description) {
        super(DOMAIN_TICKET_ACCESS, code, description);
    }

    public TicketAccessError(@Nonnull final Integer code, @Nullable final String description, @Nullable final Error cause) {
        super(DOMAIN_TICKET_ACCESS, code, description, cause);
    }

    public TicketAccessError(@Nonnull final Integer code, @Nullable final Error cause) {
        super(DOMAIN_TICKET_ACCESS, code, "Ticket access failed.", cause);
    }
}
