/*
 * Turns a TicketActivationRecord into a one-key JSON object and back through the shared
 * JsonConverterUtils. The timestamp is a long in both directions: it is read with the OrFail
 * getter, so it gets no fallback, and it is written under the same key.
 */
package com.belsavik.talrovo.sdk.converters.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a ticket's activations file: {"timestamp": ms}.
 */
public class TicketActivationRecordConverter extends BaseConverter<TicketActivationRecord> {
    private static final String KEY_TIMESTAMP = "timestamp";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketActivationRecordConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketActivationRecord.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketActivationRecord convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new TicketActivationRecord(jsonConverterUtils.getLongOrFail(jsonObject, KEY_TIMESTAMP));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketActivationRecord model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Kept as a long rather than an int, because a count of milliseconds passes the int
        // maximum of 2,147,483,647 after about 24.8 days.
        jsonConverterUtils.putLong(jsonObject, KEY_TIMESTAMP, model.getTimestamp());
        return jsonObject;
    }
}
