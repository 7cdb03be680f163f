/*
 * Turns the body of a ticket sync reply into JSON and back through the shared JsonConverterUtils:
 * a list of tickets, a list of ticket ids and a status string. Each ticket element is converted as
 * a RawTicket, so the tickets pass through in their received JSON form without being parsed. This
 * body is what TicketSyncResponseConverter reads from its body key.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseBody;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a sync reply: {ticketList:[RawTicket], ticketToDeletedIds:[id], status}.
 */
public class TicketSyncResponseBodyConverter extends BaseConverter<TicketSyncResponseBody> {
    private static final String KEY_TICKET_LIST = "ticketList";
    private static final String KEY_TICKET_TO_DELETED_IDS = "ticketToDeletedIds";
    private static final String KEY_STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketSyncResponseBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketSyncResponseBody.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketSyncResponseBody convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Starts from an empty body and sets each field in turn. None of the three reads supplies
        // a default argument, unlike the lists in LocalTicketsMetadataConverter.
        final TicketSyncResponseBody body = new TicketSyncResponseBody();
        body.setTicketList(jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKET_LIST, RawTicket.class));
        body.setTicketToDeletedIds(jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKET_TO_DELETED_IDS, String.class));
        body.setStatus(jsonConverterUtils.getString(jsonObject, KEY_STATUS));
        return body;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketSyncResponseBody model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes the same three keys the reader looks up, with the tickets going out as their
        // RawTicket JSON objects.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKET_LIST, model.getTicketList());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKET_TO_DELETED_IDS, model.getTicketToDeletedIds());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, model.getStatus());
        return jsonObject;
    }
}
