/*
 * Reads one stored ticket's JSON through TicketFileStore and pulls out the current activation
 * start, the first activation time and the activation count into a CriticalTicketDetails. Each
 * instance is tied to a single ticket id and is made through the nested Factory, which holds the
 * shared file store and JSON helper; the private constructor leaves Factory as the only way to
 * build one. A read failure from the store is passed on as it is, while a JSONException becomes a
 * TicketAccessError with the unable-to-read code.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the activations the backend recorded for one ticket, from the ticket it last sent.
 */
public class GetCriticalTicketDetailsJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;
    @Nonnull
    private final String ticketId;

    private GetCriticalTicketDetailsJob(@Nonnull final TicketFileStore ticketFileStore,
            @Nonnull final JsonConverterUtils jsonConverterUtils, @Nonnull final String ticketId) {
        this.ticketFileStore = ticketFileStore;
        this.jsonConverterUtils = jsonConverterUtils;
        this.ticketId = ticketId;
    }

    @Nonnull
    public JobResult<CriticalTicketDetails> execute() {
        // The id is fixed at creation, so the same job reads the same ticket every time it runs.
        final JobResult<JSONObject> result = ticketFileStore.readTicket(ticketId);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final JSONObject json = result.getSuccess();
        try {
            return JobResult.successResult(new CriticalTicketDetails(
                    jsonConverterUtils.getLong(json, "activationStartTimestamp"),
                    jsonConverterUtils.getLong(json, "firstActivationTimestamp"),
                    jsonConverterUtils.getInteger(json, "activationsCount")));
        } catch (final JSONException e) {
            // The parser's message is kept in the nested JsonError so the cause of the failure is
            // not lost.
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, "Unable to read ticket " + ticketId, new JsonError(e.getMessage())));
        }
    }

    /**
     * Built once with the shared dependencies; create is then called once per ticket id.
     */
    public static class Factory {

        @Nonnull
        private final TicketFileStore ticketFileStore;
        @Nonnull
        private final JsonConverterUtils jsonConverterUtils;

        public Factory(@Nonnull final TicketFileStore ticketFileStore, @Nonnull final JsonConverterUtils jsonConverterUtils) {
            this.ticketFileStore = ticketFileStore;
            this.jsonConverterUtils = jsonConverterUtils;
        }

        @Nonnull
        public GetCriticalTicketDetailsJob create(@Nonnull final String ticketId) {
            return new GetCriticalTicketDetailsJob(ticketFileStore, jsonConverterUtils, ticketId);
        }
    }
}
