/*
 * Maps the products of a purchase to a PaymentProducts model and back. Each field sits flat under
 * its own key, and the items are an array of OrderItem handed to JsonConverterUtils. Reading
 * builds the model from positional constructor arguments, and writing puts every field back under
 * the same key through JsonConverterUtils. Both methods therefore have to list the same keys, or a
 * round trip drops data.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts what a purchase buys: its items, stations, receipt address and purchase date.
 */
public class PaymentProductsConverter extends BaseConverter<PaymentProducts> {
    /**
     * Package-visible keys shared by the reading and writing methods. Station ids are handled as
     * integers, while the journey and agency ids are handled as strings.
     */
    static final String KEY_ORIGIN_STATION_ID = "originStationId";
    static final String KEY_DESTINATION_STATION_ID = "destinationStationId";
    static final String KEY_ITEMS = "items";
    static final String KEY_EMAIL_ADDRESS = "emailAddress";
    static final String KEY_PURCHASE_DATE = "purchaseDate";
    static final String KEY_MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    static final String KEY_PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    static final String KEY_NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentProductsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentProducts.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentProducts convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // The argument order must match the PaymentProducts constructor: two integer station ids,
        // the items list with an empty fallback, then five strings. Swapping two of the string
        // arguments would still compile but would store the values in the wrong fields.
        return new PaymentProducts(
                u.getInteger(json, KEY_ORIGIN_STATION_ID),
                u.getInteger(json, KEY_DESTINATION_STATION_ID),
                u.getJSONArray(json, KEY_ITEMS, OrderItem.class, Collections.emptyList()),
                u.getString(json, KEY_EMAIL_ADDRESS),
                u.getString(json, KEY_PURCHASE_DATE),
                u.getString(json, KEY_MULTI_LEG_JOURNEY_ID),
                u.getString(json, KEY_PREVIOUS_TRANSFER_AGENCY_ID),
                u.getString(json, KEY_NEXT_TRANSFER_AGENCY_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentProducts model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        // Each getter pairs with the same key used on the reading side, so a model read above and
        // written here keeps its keys.
        u.putInteger(json, KEY_ORIGIN_STATION_ID, model.getOriginStationId());
        u.putInteger(json, KEY_DESTINATION_STATION_ID, model.getDestinationStationId());
        u.putJSONArray(json, KEY_ITEMS, model.getItems());
        u.putString(json, KEY_EMAIL_ADDRESS, model.getEmailAddress());
        u.putString(json, KEY_PURCHASE_DATE, model.getPurchaseDate());
        u.putString(json, KEY_MULTI_LEG_JOURNEY_ID, model.getMultiLegJourneyId());
        u.putString(json, KEY_PREVIOUS_TRANSFER_AGENCY_ID, model.getPreviousTransferAgencyId());
        u.putString(json, KEY_NEXT_TRANSFER_AGENCY_ID, model.getNextTransferAgencyId());
        return json;
    }
}
