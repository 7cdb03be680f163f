/*
 * Turns a TicketSyncRequestBody into a JSON object holding one array of per-ticket sync entries,
 * and back, through the shared JsonConverterUtils. Each array element is handled as a
 * TicketSyncData, the type whose converter sits in the same provider.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sync request the broker is sent: {ticketSyncData:[...]}.
 */
public class TicketSyncRequestBodyConverter extends BaseConverter<TicketSyncRequestBody> {
    private static final String KEY_TICKET_SYNC_DATA = "ticketSyncData";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncRequestBody.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketSyncRequestBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The body is built empty and filled through its setter rather than a constructor. The
        // array is read with no default argument, unlike the timestamp list in
        // TicketSyncDataConverter.
        final TicketSyncRequestBody body = new TicketSyncRequestBody();
        body.setTicketSyncData(jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKET_SYNC_DATA, TicketSyncData.class));
        return body;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketSyncRequestBody model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKET_SYNC_DATA, model.getTicketSyncData());
        return jsonObject;
    }
}
