/*
 * Converts one ticket offer between a JSONObject and TicketOfferInternal, passing every field
 * through JsonConverterUtils. The read and write sides use the same five key constants. Both sides
 * also use the ISO timestamp form for createdAt, so a written offer reads back under the same keys
 * and format.
 */
package com.belsavik.talrovo.sdk.converters.ticketoffers;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.TicketOfferInternal;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

class TicketOfferInternalConverter extends BaseConverter<TicketOfferInternal> {

    /**
     * Both directions use these keys; a change here alters the JSON read and written alike.
     */
    private static final String KEY_CREATED_AT = "createdAt";
    private static final String KEY_SENDER_ACCOUNT_ID = "senderAccountId";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TICKET_IDS = "ticketIds";
    private static final String KEY_TICKET_OFFER_ID = "ticketOfferId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketOfferInternalConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(TicketOfferInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Arguments are positional and must keep the order of the TicketOfferInternal constructor.
     * createdAt, senderAccountId, status and ticketOfferId go through the helper's OrFail getters.
     * ticketIds is read as a String list, with Collections.emptyList() passed as the default
     * argument.
     */
    @Nonnull
    @Override
    protected TicketOfferInternal convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        return new TicketOfferInternal(
                jsonConverterUtils.getDateFromISOTimestampOrFail(jsonObject, KEY_CREATED_AT),
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_SENDER_ACCOUNT_ID),
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_STATUS),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKET_IDS, String.class, Collections.emptyList()),
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_TICKET_OFFER_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull TicketOfferInternal ticketOfferInternal) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // createdAt is written with putDateAsISOTimestamp, the counterpart of the ISO timestamp
        // parsing used when reading.
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_CREATED_AT, ticketOfferInternal.getCreatedAt());
        jsonConverterUtils.putString(jsonObject, KEY_SENDER_ACCOUNT_ID, ticketOfferInternal.getSenderAccountId());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, ticketOfferInternal.getStatus());
        // ticketIds goes out as a JSON array, the same shape that is read back with String as the
        // element type.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKET_IDS, ticketOfferInternal.getTicketIds());
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_OFFER_ID, ticketOfferInternal.getTicketOfferId());

        return jsonObject;
    }
}
