/*
 * Maps a RequiredIdentityInformation to and from a two-key object. The type is read through
 * getStringOrFail, and the description falls back to an empty string.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.RequiredIdentityInformation;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts RequiredIdentityInformation as {"type", "description"}.
 */
public class RequiredIdentityInformationConverter extends BaseConverter<RequiredIdentityInformation> {
    static final String KEY_TYPE = "type";
    static final String KEY_DESCRIPTION = "description";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RequiredIdentityInformationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(RequiredIdentityInformation.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected RequiredIdentityInformation convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // For example, {"type": "X"} with no description gives type X and description "". Only the
        // type goes through the OrFail variant.
        return new RequiredIdentityInformation(
                jsonConverterUtils.getStringOrFail(json, KEY_TYPE),
                jsonConverterUtils.getString(json, KEY_DESCRIPTION, ""));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final RequiredIdentityInformation model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_TYPE, model.getType());
        // The description is written back as whatever the model holds, so a defaulted "" is
        // written out as "".
        jsonConverterUtils.putString(json, KEY_DESCRIPTION, model.getDescription());
        return json;
    }
}
