/*
 * Converts the partial card details returned for an unsaved card, namely the first six and last
 * four. Both are read with the plain getString and written back under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the unsaved card an authorisation used as {"firstSix", "lastFour"}.
 */
public class NewCardResponseConverter extends BaseConverter<NewCardResponse> {
    static final String KEY_FIRST_SIX = "firstSix";
    static final String KEY_LAST_FOUR = "lastFour";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    NewCardResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(NewCardResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected NewCardResponse convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Unlike CardInternalConverter, which reads lastFour with an OrFail reader and firstSix
        // with an empty-string fallback, neither key here has a fallback.
        return new NewCardResponse(
                u.getString(json, KEY_FIRST_SIX),
                u.getString(json, KEY_LAST_FOUR));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final NewCardResponse model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_FIRST_SIX, model.getFirstSix());
        u.putString(json, KEY_LAST_FOUR, model.getLastFour());
        return json;
    }
}
