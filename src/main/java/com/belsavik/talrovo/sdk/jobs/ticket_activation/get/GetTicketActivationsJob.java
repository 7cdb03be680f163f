/*
 * Reads a ticket's activations file through TicketFileStore and parses it with JsonConverterUtils
 * into TicketActivationRecord objects. It can keep only the records newer than a given timestamp.
 * A missing file counts as no activations, while a read failure or unparsable contents fail the
 * job. Records keep the order in which the file lists them.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation.get;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activations made on this device for a ticket, oldest first, from its activations file (a JSON
 * array of {"timestamp": ms}).
 */
public class GetTicketActivationsJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public GetTicketActivationsJob(@Nonnull final TicketFileStore ticketFileStore, @Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.ticketFileStore = ticketFileStore;
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public JobResult<List<TicketActivationRecord>> execute(@Nonnull final String ticketId) {
        // Passing null turns the timestamp filter off.
        return execute(ticketId, null);
    }

    /**
     * Only those after {@code since} (all when it is null).
     */
    @Nonnull
    public JobResult<List<TicketActivationRecord>> execute(@Nonnull final String ticketId, @Nullable final Long since) {
        final JobResult<String> result = ticketFileStore.read(TicketFileStore.activationsFileName(ticketId));
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        // A null success is taken to mean there is no activations file yet. The empty list
        // returned here is immutable, unlike the list built below, so callers must not add to a
        // result.
        if (result.getSuccess() == null) {
            return JobResult.successResult(Collections.emptyList());
        }
        final List<TicketActivationRecord> records;
        try {
            records = jsonConverterUtils.convertJSONArrayToList(new JSONArray(result.getSuccess()), TicketActivationRecord.class);
        } catch (final JSONException e) {
            // A malformed file fails with TicketAccessError CODE_UNABLE_TO_READ, carrying the
            // parser message as a JsonError.
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, "Unable to read the activations of " + ticketId, new JsonError(e.getMessage())));
        }
        final List<TicketActivationRecord> after = new ArrayList<>();
        for (final TicketActivationRecord record : records) {
            // The comparison is strict: with timestamps 100, 200 and 300 and since 200, only 300
            // is kept.
            if (since == null || record.getTimestamp() > since) {
                after.add(record);
            }
        }
        return JobResult.successResult(after);
    }
}
