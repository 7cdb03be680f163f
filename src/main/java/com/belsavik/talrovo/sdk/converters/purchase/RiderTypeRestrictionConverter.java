/*
 * Turns a RiderTypeRestriction into a two-key JSON object and back, handing each typed get and put
 * to the JsonConverterUtils passed in at construction. Both directions use the same key constants,
 * so JSON written by convertModelToJSONObject has the shape that convertJSONObjectToModel reads.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.RiderTypeRestriction;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts RiderTypeRestriction as {"riderType", "description"}.
 */
public class RiderTypeRestrictionConverter extends BaseConverter<RiderTypeRestriction> {
    static final String KEY_RIDER_TYPE = "riderType";
    static final String KEY_DESCRIPTION = "description";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RiderTypeRestrictionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RiderTypeRestriction.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RiderTypeRestriction convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The integer rider type is read with the OrFail getter, while the description is read
        // with "" as its default, so the description is the only key the reader gives a fallback.
        return new RiderTypeRestriction(
                jsonConverterUtils.getIntegerOrFail(json, KEY_RIDER_TYPE),
                jsonConverterUtils.getString(json, KEY_DESCRIPTION, ""));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RiderTypeRestriction model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putInteger(json, KEY_RIDER_TYPE, model.getRiderType());
        jsonConverterUtils.putString(json, KEY_DESCRIPTION, model.getDescription());
        return json;
    }
}
