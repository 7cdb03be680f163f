/*
 * Converts one line item summary, the element type of a fee request, as two reference strings and
 * a quantity. All three are read with the OrFail readers and written back from the getters under
 * the same keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a line item summary as {"productRef", "journeyRef", "quantity"}.
 */
public class LineItemSummaryConverter extends BaseConverter<LineItemSummary> {
    static final String KEY_PRODUCT_REF = "productRef";
    static final String KEY_JOURNEY_REF = "journeyRef";
    static final String KEY_QUANTITY = "quantity";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LineItemSummaryConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LineItemSummary.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LineItemSummary convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Argument order is product ref, journey ref, quantity. The key here is journeyRef, unlike
        // journeyId in OrderItemConverter, so the two models do not share one JSON shape.
        return new LineItemSummary(
                jsonConverterUtils.getStringOrFail(json, KEY_PRODUCT_REF),
                jsonConverterUtils.getStringOrFail(json, KEY_JOURNEY_REF),
                jsonConverterUtils.getIntegerOrFail(json, KEY_QUANTITY));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LineItemSummary model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_PRODUCT_REF, model.getProductRef());
        jsonConverterUtils.putString(json, KEY_JOURNEY_REF, model.getJourneyRef());
        // The quantity goes through putInteger, matching getIntegerOrFail on reading. This
        // converter checks no range, so a zero or negative count is not rejected here.
        jsonConverterUtils.putInteger(json, KEY_QUANTITY, model.getQuantity());
        return json;
    }
}
