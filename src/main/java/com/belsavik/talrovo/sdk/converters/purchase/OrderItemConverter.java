/*
 * Converts one order item. Product ref, journey id and quantity use the OrFail readers, while the
 * origin and destination ids use the plain getInteger. Writing emits all five keys from the
 * getters.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an item of an order as {"productRef", "journeyId", "quantity", "originId", "destinationId"}.
 */
public class OrderItemConverter extends BaseConverter<OrderItem> {
    /**
     * These keys are shared by both directions. journeyId differs from journeyRef in
     * LineItemSummaryConverter, so the two models are not interchangeable in JSON.
     */
    static final String KEY_PRODUCT_REF = "productRef";
    static final String KEY_JOURNEY_ID = "journeyId";
    static final String KEY_QUANTITY = "quantity";
    static final String KEY_ORIGIN_ID = "originId";
    static final String KEY_DESTINATION_ID = "destinationId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    OrderItemConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(OrderItem.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected OrderItem convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Argument order must match the OrderItem constructor: two strings, the quantity, then the
        // origin and destination ids.
        return new OrderItem(
                u.getStringOrFail(json, KEY_PRODUCT_REF),
                u.getStringOrFail(json, KEY_JOURNEY_ID),
                u.getIntegerOrFail(json, KEY_QUANTITY),
                u.getInteger(json, KEY_ORIGIN_ID),
                u.getInteger(json, KEY_DESTINATION_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final OrderItem model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_PRODUCT_REF, model.getProductRef());
        u.putString(json, KEY_JOURNEY_ID, model.getJourneyId());
        u.putInteger(json, KEY_QUANTITY, model.getQuantity());
        // The origin and destination ids are passed to putInteger as the getters return them, with
        // no null guard here.
        u.putInteger(json, KEY_ORIGIN_ID, model.getOriginId());
        u.putInteger(json, KEY_DESTINATION_ID, model.getDestinationId());
        return json;
    }
}
