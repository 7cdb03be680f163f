/*
 * Converts a fee request, a list of line item summaries, to and from JSON under the single key
 * lineItems, and each element is handled as a LineItemSummary.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the fee request as {"lineItems": [summary, ...]}.
 */
public class CalculateFeeRequestConverter extends BaseConverter<CalculateFeeRequest> {
    static final String KEY_LINE_ITEMS = "lineItems";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CalculateFeeRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CalculateFeeRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CalculateFeeRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Collections.emptyList() is the fallback here. When it is used, the request holds an
        // immutable empty list, so code must not add to it.
        return new CalculateFeeRequest(jsonConverterUtils.getJSONArray(json, KEY_LINE_ITEMS, LineItemSummary.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CalculateFeeRequest model) throws JSONException {
        final JSONObject json = new JSONObject();
        // Writes whatever list the model holds, including an empty one, under the same key that is
        // read above.
        jsonConverterUtils.putJSONArray(json, KEY_LINE_ITEMS, model.getLineItems());
        return json;
    }
}
