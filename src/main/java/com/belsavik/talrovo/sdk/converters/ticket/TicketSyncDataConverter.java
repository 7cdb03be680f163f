/*
 * Turns a TicketSyncData into a JSON object holding its ticket id and its list of activation
 * timestamps, and back, through the shared JsonConverterUtils. The same two keys serve both
 * directions.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncData;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ticket of a sync request: {ticketId, activationTimestamps:[ms]}.
 */
public class TicketSyncDataConverter extends BaseConverter<TicketSyncData> {
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_ACTIVATION_TIMESTAMPS = "activationTimestamps";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncDataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncData.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketSyncData convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The ticket id is read with the OrFail getter, while the timestamps are read as a list of
        // Long with an empty list as default. So {"ticketId":"t1"} reads as ticket t1 with no
        // activations.
        return new TicketSyncData(
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_TICKET_ID),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_ACTIVATION_TIMESTAMPS, Long.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketSyncData model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_ID, model.getTicketId());
        // The timestamps are written as a JSON array under the same key the reader uses.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_ACTIVATION_TIMESTAMPS, model.getActivationTimestamps());
        return jsonObject;
    }
}
