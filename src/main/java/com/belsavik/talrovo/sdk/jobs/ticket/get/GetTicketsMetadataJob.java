/*
 * Loads the metadata file through TicketFileStore and turns its JSON into a LocalTicketsMetadata
 * via JsonConverter. A store failure is passed on, a read with no content yields a default, and a
 * JSON error becomes a TicketAccessError.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Reads the tickets metadata. A device that has never stored any has no tickets, storage version 0
 * and has never synced.
 */
public class GetTicketsMetadataJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final JsonConverter jsonConverter;

    public GetTicketsMetadataJob(@Nonnull final TicketFileStore ticketFileStore, @Nonnull final JsonConverter jsonConverter) {
        this.ticketFileStore = ticketFileStore;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<LocalTicketsMetadata> execute() {
        final JobResult<String> result = ticketFileStore.read(TicketFileStore.METADATA_FILE_NAME);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        // A successful read with null content is taken as the file not existing; this must be
        // checked before conversion, which would otherwise be handed null.
        if (result.getSuccess() == null) {
            // The four values follow LocalTicketsMetadata's constructor order: an empty id list,
            // 0, null and 0L.
            return JobResult.successResult(new LocalTicketsMetadata(Collections.emptyList(), 0, null, 0L));
        }
        try {
            return JobResult.successResult(jsonConverter.convertNonNull(result.getSuccess(), LocalTicketsMetadata.class));
        } catch (final JSONException e) {
            // The message names no ticket, since the one file covers all of them.
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, "Unable to read the tickets metadata", new JsonError(e.getMessage())));
        }
    }
}
