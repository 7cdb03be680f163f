/*
 * Turns a RefundDetails into a JSON object holding a ticket id, two nested price objects and a
 * quote id, and back, through the shared JsonConverterUtils. The nested prices are passed to the
 * helper as type Price, so their inner keys are not spelled out in this class.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A refund quote: {ticketId, refundAmount: Price, fee: Price, quoteId}.
 */
public class RefundDetailsConverter extends BaseConverter<RefundDetails> {
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_REFUND_AMOUNT = "refundAmount";
    private static final String KEY_FEE = "fee";
    private static final String KEY_QUOTE_ID = "quoteId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // All four fields are read with OrFail getters, the two amounts as Price objects, so this
        // reader offers no fallback for any key.
        return new RefundDetails(
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_TICKET_ID),
                jsonConverterUtils.getJSONObjectOrFail(jsonObject, KEY_REFUND_AMOUNT, Price.class),
                jsonConverterUtils.getJSONObjectOrFail(jsonObject, KEY_FEE, Price.class),
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_QUOTE_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RefundDetails model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_ID, model.getTicketId());
        // The refund amount and the fee are nested as objects under their own keys rather than
        // flattened into this one.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_REFUND_AMOUNT, model.getRefundAmount());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_FEE, model.getFee());
        jsonConverterUtils.putString(jsonObject, KEY_QUOTE_ID, model.getQuoteId());
        return jsonObject;
    }
}
