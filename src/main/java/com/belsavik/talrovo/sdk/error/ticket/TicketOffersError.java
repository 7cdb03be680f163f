/*
 * Describes failures with the ticket offers stored on the device. The constructor is private, so
 * these errors come only from the factory methods, each tying a fixed code and description to a
 * required cause: read 100, save 101, delete 102, unexpected 900. errorAsFailureResult puts any
 * error into a failed JobResult as given, without wrapping it in this domain.
 */
package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * Errors in the "ticket.offers" domain: the ticket offers kept on this device.
 */
public class TicketOffersError extends Error {

    public static final String DOMAIN_TICKET_OFFERS = "ticket.offers";

    public static final Integer CODE_UNABLE_TO_READ = 100;
    public static final Integer CODE_UNABLE_TO_SAVE = 101;
    public static final Integer CODE_UNABLE_TO_DELETE = 102;
    public static final Integer CODE_UNEXPECTED = 900;

    private TicketOffersError(@Nonnull final Integer code, @Nonnull final String description, @Nonnull final Error cause) {
        super(DOMAIN_TICKET_OFFERS, code, description, cause);
    }

    @Nonnull
    public static <T> JobResult<T> errorAsFailureResult(@Nonnull final Error error) {
        // Unlike the purchase and loyalty helpers, this does no domain check and no wrapping, so
        // an HttpError stays an HttpError.
        return JobResult.failureResult(error);
    }

    @Nonnull
    public static Error unexpectedError(@Nonnull final Error cause) {
        return new TicketOffersError(CODE_UNEXPECTED, "Unexpected error.", cause);
    }

    @Nonnull
    public static Error unableToReadError(@Nonnull final Error cause) {
        return new TicketOffersError(CODE_UNABLE_TO_READ, "Unable to read ticket offers.", cause);
    }

    @Nonnull
    public static Error unableToSaveError(@Nonnull final Error cause) {
        return new TicketOffersError(CODE_UNABLE_TO_SAVE, "Unable to save ticket offers.", cause);
    }

    @Nonnull
    public static Error unableToDeleteError(@Nonnull final Error cause) {
        return new TicketOffersError(CODE_UNABLE_TO_DELETE, "Unable to delete ticket offers.", cause);
    }
}
