/*
 * Maps a product lookup request to a ProductLookupRequest and back as a single nested criteria
 * object. The criteria object is converted as a Criteria through JsonConverterUtils in both
 * directions.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Criteria;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the product lookup request as {"criteria": {...}}.
 */
public class ProductLookupRequestConverter extends BaseConverter<ProductLookupRequest> {
    static final String KEY_CRITERIA = "criteria";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ProductLookupRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ProductLookupRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ProductLookupRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Reads the criteria with the non-failing getJSONObject, passing Criteria.class as the
        // type that the nested object is converted to.
        return new ProductLookupRequest(jsonConverterUtils.getJSONObject(json, KEY_CRITERIA, Criteria.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ProductLookupRequest model) throws JSONException {
        final JSONObject json = new JSONObject();
        // Writes the criteria back as a nested object under the same key, so a round trip keeps
        // the {"criteria": {...}} shape.
        jsonConverterUtils.putJSONObject(json, KEY_CRITERIA, model.getCriteria());
        return json;
    }
}
