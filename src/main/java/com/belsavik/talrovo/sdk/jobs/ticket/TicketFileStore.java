/*
 * Turns file access in the tickets folder of the encrypted file storage into JobResults. Contents
 * are read and written as UTF-8 strings. Each storage failure becomes a TicketAccessError with a
 * read, save or delete code and the file name in its message, keeping the storage error attached.
 * readTicket builds on read and tells a missing file apart from one that does not parse. The
 * static helpers map a ticket id to fixed names, so id 42 gives ticket_42.json and
 * activations_42.json.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON files of the tickets folder: one per ticket (as the backend sent it), one per ticket for
 * the activations made on this device, and the tickets metadata. Failures are ticket.access errors.
 */
public class TicketFileStore {

    /**
     * One shared metadata file, kept in the same folder as the per-ticket files.
     */
    public static final String METADATA_FILE_NAME = "tickets_metadata.json";

    @Nonnull
    private final PlatformEncryptedFileStorage storage;

    public TicketFileStore(@Nonnull final PlatformEncryptedFileStorage storage) {
        this.storage = storage;
    }

    @Nonnull
    public static String ticketFileName(@Nonnull final String ticketId) {
        return "ticket_" + ticketId + ".json";
    }

    @Nonnull
    public static String activationsFileName(@Nonnull final String ticketId) {
        return "activations_" + ticketId + ".json";
    }

    /**
     * A success holding null when the file does not exist.
     */
    @Nonnull
    public JobResult<String> read(@Nonnull final String fileName) {
        // Every operation here uses this same folder name from Folder.
        final Result<byte[]> result = storage.getFileContents(Folder.getTicketsFolderName(), fileName);
        if (result.hasFailed()) {
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, "Unable to read " + fileName, result.getFailure()));
        }
        final byte[] contents = result.getSuccess();
        // A null byte array from storage is passed on as a null success, not an error, so callers
        // must check for null.
        return JobResult.successResult(contents == null ? null : new String(contents, StandardCharsets.UTF_8));
    }

    /**
     * The ticket's JSON object as the backend sent it; not-found when the device has no such ticket.
     */
    @Nonnull
    public JobResult<JSONObject> readTicket(@Nonnull final String ticketId) {
        final JobResult<String> result = read(ticketFileName(ticketId));
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        // A missing file gets CODE_NOT_FOUND, which is kept separate from storage read failures.
        if (result.getSuccess() == null) {
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_NOT_FOUND, "No ticket " + ticketId));
        }
        try {
            // Content that is not valid JSON gets the unable-to-read code plus a JsonError holding
            // the parser's message, so a corrupt ticket and an absent ticket give different codes.
            return JobResult.successResult(new JSONObject(result.getSuccess()));
        } catch (final JSONException e) {
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, "Unable to read ticket " + ticketId, new JsonError(e.getMessage())));
        }
    }

    @Nonnull
    public JobResult<Void> save(@Nonnull final String fileName, @Nonnull final String contents) {
        // Encoded as UTF-8 to match how read decodes.
        final Result<Void> result = storage.saveFileContents(Folder.getTicketsFolderName(), fileName, contents.getBytes(StandardCharsets.UTF_8));
        if (result.hasFailed()) {
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_SAVE, "Unable to save " + fileName, result.getFailure()));
        }
        return JobResult.successResult(null);
    }

    @Nonnull
    public JobResult<Void> delete(@Nonnull final String fileName) {
        final Result<Void> result = storage.deleteFile(Folder.getTicketsFolderName(), fileName);
        if (result.hasFailed()) {
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_DELETE, "Unable to delete " + fileName, result.getFailure()));
        }
        return JobResult.successResult(null);
    }
}
