/*
 * Reads and writes the metadata kept for the locally stored tickets: the list of ticket ids, a
 * storage version number, and the session token and time of the last synchronisation. Every field
 * goes through the shared JsonConverterUtils. Every key constant is private to this class, so the
 * JSON shape is fixed here alone.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tickets metadata file's JSON object.
 */
public class LocalTicketsMetadataConverter extends BaseConverter<LocalTicketsMetadata> {
    private static final String KEY_TICKET_IDS = "ticketIds";
    private static final String KEY_TICKET_STORAGE_VERSION = "ticketStorageVersion";
    private static final String KEY_LAST_SYNCHRONISATION_SESSION_TOKEN = "lastSynchronisationSessionToken";
    private static final String KEY_LAST_SYNCHRONISATION_TIMESTAMP = "lastSynchronisationTimestamp";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LocalTicketsMetadataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LocalTicketsMetadata.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LocalTicketsMetadata convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Three of the four reads carry defaults: an empty id list, version 0 and timestamp 0L. A
        // bare {} therefore reads as no ticket ids, version 0 and timestamp 0. Only the session
        // token is read with no default argument.
        return new LocalTicketsMetadata(
                jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKET_IDS, String.class, Collections.emptyList()),
                jsonConverterUtils.getInteger(jsonObject, KEY_TICKET_STORAGE_VERSION, 0),
                jsonConverterUtils.getString(jsonObject, KEY_LAST_SYNCHRONISATION_SESSION_TOKEN),
                jsonConverterUtils.getLong(jsonObject, KEY_LAST_SYNCHRONISATION_TIMESTAMP, 0L));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LocalTicketsMetadata model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Written under the same four keys the reader uses, with the timestamp put as a long.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKET_IDS, model.getTicketIds());
        jsonConverterUtils.putInteger(jsonObject, KEY_TICKET_STORAGE_VERSION, model.getTicketStorageVersion());
        jsonConverterUtils.putString(jsonObject, KEY_LAST_SYNCHRONISATION_SESSION_TOKEN, model.getLastSynchronisationSessionToken());
        jsonConverterUtils.putLong(jsonObject, KEY_LAST_SYNCHRONISATION_TIMESTAMP, model.getLastSynchronisationTimestamp());
        return jsonObject;
    }
}
