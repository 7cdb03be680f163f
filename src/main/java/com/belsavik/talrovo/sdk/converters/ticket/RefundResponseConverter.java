/*
 * Turns a RefundResponse into a JSON object with the single refundReference key and back, through
 * the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.RefundResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A confirmed refund: {refundReference}.
 */
public class RefundResponseConverter extends BaseConverter<RefundResponse> {
    private static final String KEY_REFUND_REFERENCE = "refundReference";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RefundResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RefundResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RefundResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The one field is read with the OrFail getter, so the reader gives it no fallback.
        return new RefundResponse(jsonConverterUtils.getStringOrFail(jsonObject, KEY_REFUND_REFERENCE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RefundResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Written under the same key the reader looks up, so this method's output has the form
        // convertJSONObjectToModel reads.
        jsonConverterUtils.putString(jsonObject, KEY_REFUND_REFERENCE, model.getRefundReference());
        return jsonObject;
    }
}
