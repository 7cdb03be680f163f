/*
 * Converts a loyalty contributing ticket, which holds only a ticket id string, between JSON and
 * its model. LoyaltyCounterInternalConverter reads and writes lists of these through
 * JsonConverterUtils by passing this model's class.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyContributingTicketInternal;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a ticket that counted towards a loyalty counter: {@code {"ticketId": ...}}.
 */
public class LoyaltyContributingTicketInternalConverter extends BaseConverter<LoyaltyContributingTicketInternal> {

    private static final String KEY_TICKET_ID = "ticketId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LoyaltyContributingTicketInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LoyaltyContributingTicketInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LoyaltyContributingTicketInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The ticket id is required: it is read with getStringOrFail rather than getString.
        return new LoyaltyContributingTicketInternal(jsonConverterUtils.getStringOrFail(jsonObject, KEY_TICKET_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyContributingTicketInternal model) throws JSONException {
        // Writes just the one key, since the model carries no other field.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_ID, model.getTicketId());
        return jsonObject;
    }
}
