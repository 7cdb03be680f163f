/*
 * Converts a loyalty redeem request body between JSON and its model. Every one of the four fields
 * is read with an OrFail variant and written back under the same key constant, so the two
 * directions stay aligned.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.CreateLoyaltyTicketRequestInternal;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the body of a loyalty redeem: originId, destinationId and productId (numbers) and
 * productRef.
 */
public class CreateLoyaltyTicketRequestInternalConverter extends BaseConverter<CreateLoyaltyTicketRequestInternal> {

    /**
     * The three ids are integers, read with getIntegerOrFail and written with putInteger;
     * productRef is the only string.
     */
    private static final String KEY_ORIGIN_ID = "originId";
    private static final String KEY_DESTINATION_ID = "destinationId";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PRODUCT_REF = "productRef";

    /**
     * The shared helper for all reads and writes, supplied by LoyaltyConvertersProvider.
     */
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CreateLoyaltyTicketRequestInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CreateLoyaltyTicketRequestInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CreateLoyaltyTicketRequestInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The constructor order is origin id, destination id, product id, then product ref. The
        // three integers share a type, so swapping any two of them compiles and silently mixes up
        // the journey or the product.
        return new CreateLoyaltyTicketRequestInternal(
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_ORIGIN_ID),
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_DESTINATION_ID),
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_PRODUCT_ID),
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_PRODUCT_REF));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CreateLoyaltyTicketRequestInternal model) throws JSONException {
        // Builds a new object on each call, filled key by key from the model getters.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_ORIGIN_ID, model.getOriginId());
        jsonConverterUtils.putInteger(jsonObject, KEY_DESTINATION_ID, model.getDestinationId());
        jsonConverterUtils.putInteger(jsonObject, KEY_PRODUCT_ID, model.getProductId());
        jsonConverterUtils.putString(jsonObject, KEY_PRODUCT_REF, model.getProductRef());
        return jsonObject;
    }
}
