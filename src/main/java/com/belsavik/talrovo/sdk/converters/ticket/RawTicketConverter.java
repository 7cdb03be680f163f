/*
 * Wraps a ticket's JSON object in a RawTicket on read and hands back the wrapped object on write.
 * No field of the ticket is looked at here, so the converter takes no JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * Keeps a ticket's JSON object as it came: a RawTicket is that object.
 */
public class RawTicketConverter extends BaseConverter<RawTicket> {

    RawTicketConverter() {
        super(RawTicket.class);
    }

    @Nonnull
    @Override
    protected RawTicket convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) {
        return new RawTicket(jsonObject);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RawTicket model) {
        return model.getJsonObject();
    }
}
