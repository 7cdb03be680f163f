/*
 * Handles the sync reply by extending BrokerResponseConverter and supplying only the body part:
 * convertBody and convertBodyToJSONObject deal with the body key alone. The jsonConverterUtils
 * they use is the one handed up to the superclass constructor.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sync reply: the broker's envelope and {body}.
 */
public class TicketSyncResponseConverter extends BrokerResponseConverter<TicketSyncResponse> {
    private static final String KEY_BODY = "body";

    TicketSyncResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncResponse.class, jsonConverterUtils);
    }

    @Nonnull
    @Override
    protected TicketSyncResponse convertBody(@Nonnull final JSONObject json) throws JSONException {
        final TicketSyncResponse response = new TicketSyncResponse();
        // The nested body object is read as a TicketSyncResponseBody, the type
        // TicketSyncResponseBodyConverter handles, using the plain getter rather than an OrFail
        // one.
        response.setBody(jsonConverterUtils.getJSONObject(json, KEY_BODY, TicketSyncResponseBody.class));
        return response;
    }

    @Nonnull
    @Override
    protected JSONObject convertBodyToJSONObject(@Nonnull final TicketSyncResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_BODY, model.getBody());
        return json;
    }
}
