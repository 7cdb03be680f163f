/*
 * Serialises the tickets metadata with JsonConverter and writes the text through TicketFileStore
 * to the file named by METADATA_FILE_NAME. The store's result is returned unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.save;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Writes the tickets metadata, replacing what was stored.
 */
public class SaveTicketsMetadataJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final JsonConverter jsonConverter;

    public SaveTicketsMetadataJob(@Nonnull final TicketFileStore ticketFileStore, @Nonnull final JsonConverter jsonConverter) {
        this.ticketFileStore = ticketFileStore;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final LocalTicketsMetadata localTicketsMetadata) {
        final String contents;
        try {
            // If the conversion throws a JSONException, nothing is written and the stored file
            // stays as it was. The failure is a TicketAccessError with CODE_UNABLE_TO_SAVE that
            // wraps a JsonError holding the exception's message.
            contents = jsonConverter.convert(localTicketsMetadata);
        } catch (final JSONException e) {
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_SAVE, "Unable to save the tickets metadata", new JsonError(e.getMessage())));
        }
        return ticketFileStore.save(TicketFileStore.METADATA_FILE_NAME, contents);
    }
}
