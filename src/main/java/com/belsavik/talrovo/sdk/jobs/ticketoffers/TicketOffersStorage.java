/*
 * Reads, writes and deletes ticket offers stored as a JSON array in one encrypted file,
 * LocalTicketOffers.json, in the tickets folder. Each method turns storage and JSON failures into
 * TicketOffersError failure results instead of throwing. A read whose success content is null is
 * treated as an empty list, so no stored data is not an error. Reading and writing both use UTF-8,
 * so text written by saveTicketOffers decodes unchanged in getTicketOffers.
 */
package com.belsavik.talrovo.sdk.jobs.ticketoffers;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketOffersError;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.TicketOfferInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;

public class TicketOffersStorage {

    @Nonnull
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public TicketOffersStorage(
        @Nonnull PlatformEncryptedFileStorage encryptedFileStorage,
        @Nonnull JsonConverterUtils jsonConverterUtils
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public JobResult<List<TicketOfferInternal>> getTicketOffers() {
        // The folder and file name are repeated in all three methods; changing one alone would
        // make reads, saves and deletes use different files.
        Result<byte[]> getFileContentResult =
            encryptedFileStorage.getFileContents(Folder.getTicketsFolderName(), "LocalTicketOffers.json");

        if (getFileContentResult.hasFailed()) {
            // A storage read failure is wrapped twice, as unableToReadError inside
            // unexpectedError.
            return TicketOffersError.errorAsFailureResult(TicketOffersError.unexpectedError(TicketOffersError.unableToReadError(getFileContentResult.getFailure())));
        }

        // Null content is taken to mean nothing has been saved yet, and yields an empty list.
        if (getFileContentResult.getSuccess() == null) {
            return JobResult.successResult(Collections.emptyList());
        }

        try {
            // A body that is not a JSON array, including an empty one, throws JSONException and
            // becomes a failure below.
            JSONArray jsonArray =
                new JSONArray(new String(getFileContentResult.getSuccess(), StandardCharsets.UTF_8));
            List<TicketOfferInternal> ticketOffers =
                jsonConverterUtils.convertJSONArrayToList(jsonArray, TicketOfferInternal.class);

            return JobResult.successResult(ticketOffers);
        } catch (JSONException e) {
            // Parse and conversion errors get the same double wrapping as storage read failures,
            // so callers see one error shape for any read failure.
            return TicketOffersError.errorAsFailureResult(TicketOffersError.unexpectedError(TicketOffersError.unableToReadError(new JsonError(e.getMessage()))));
        }
    }

    @Nonnull
    public JobResult<Void> saveTicketOffers(@Nonnull List<TicketOfferInternal> ticketOffers) {
        String ticketOffersString;
        try {
            // A serialization failure is wrapped only in unableToSaveError, without the
            // unexpectedError layer that storage failures get below.
            ticketOffersString = String.valueOf(jsonConverterUtils.convertListToJSONArray(ticketOffers));
        } catch (JSONException e) {
            return TicketOffersError.errorAsFailureResult(TicketOffersError.unableToSaveError(new JsonError(e.getMessage())));
        }

        // The file is written only after serialization succeeds, so a list that cannot be
        // converted never reaches storage.
        Result<Void> saveFileContentsResult =
            encryptedFileStorage.saveFileContents(
                Folder.getTicketsFolderName(),
                "LocalTicketOffers.json",
                ticketOffersString.getBytes(StandardCharsets.UTF_8)
            );

        if (saveFileContentsResult.hasFailed()) {
            return TicketOffersError.errorAsFailureResult(
                TicketOffersError.unexpectedError(
                    TicketOffersError.unableToSaveError(saveFileContentsResult.getFailure())
                )
            );
        }

        return JobResult.successResult(null);
    }

    @Nonnull
    public JobResult<Void> deleteTicketOffers() {
        Result<Void> deleteFileResult = encryptedFileStorage.deleteFile(Folder.getTicketsFolderName(), "LocalTicketOffers.json");

        // Delete failures are wrapped as unableToDeleteError inside unexpectedError, like the
        // other storage failures.
        if (deleteFileResult.hasFailed()) {
            return TicketOffersError.errorAsFailureResult(TicketOffersError.unexpectedError(TicketOffersError.unableToDeleteError(deleteFileResult.getFailure())));
        }

        return JobResult.successResult(null);
    }
}
