/*
 * Serialises a ticket activation record list to a JSON array string and stores it under the
 * ticket's activations file name, replacing what was there. Conversion happens before any write. A
 * JSONException therefore fails the job with a JsonError and leaves the stored file as it was.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.save;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationRecordList;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Writes a ticket's activations file whole (a JSON array of {"timestamp": ms}), which
 * GetTicketActivationsJob reads and the next sync uploads.
 */
public class SaveTicketActivationsJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public SaveTicketActivationsJob(@Nonnull final TicketFileStore ticketFileStore, @Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.ticketFileStore = ticketFileStore;
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String ticketId, @Nonnull final TicketActivationRecordList records) {
        final String contents;
        try {
            contents = jsonConverterUtils.convertListToJSONArray(records).toString();
        } catch (final JSONException e) {
            return JobResult.failureResult(new JsonError(e.getMessage()));
        }
        // The store's result is returned unchanged, so a write failure reaches the caller as this
        // job's failure.
        return ticketFileStore.save(TicketFileStore.activationsFileName(ticketId), contents);
    }
}
