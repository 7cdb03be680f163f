/*
 * Turns a SavedCardResponse into a three-key JSON object and back through the shared
 * JsonConverterUtils. Reading and writing use the same three key constants, and writing puts out
 * only those three keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the card an authorisation saved as {"token", "firstSix", "lastFour"}. No reply carries
 * an MIT agreement, so none is read or written.
 */
public class SavedCardResponseConverter extends BaseConverter<SavedCardResponse> {
    static final String KEY_TOKEN = "token";
    static final String KEY_FIRST_SIX = "firstSix";
    static final String KEY_LAST_FOUR = "lastFour";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    SavedCardResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SavedCardResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SavedCardResponse convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // All three strings are read with the plain getter and none with the OrFail one, so unlike
        // SavedCardConverter even the token is not treated as required here. The fourth
        // constructor argument is always null.
        return new SavedCardResponse(
                u.getString(json, KEY_TOKEN),
                u.getString(json, KEY_FIRST_SIX),
                u.getString(json, KEY_LAST_FOUR),
                null);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final SavedCardResponse model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        // The output carries token, firstSix and lastFour and nothing else from the model, so
        // writing and then reading back yields null in the fourth field.
        u.putString(json, KEY_TOKEN, model.getToken());
        u.putString(json, KEY_FIRST_SIX, model.getFirstSix());
        u.putString(json, KEY_LAST_FOUR, model.getLastFour());
        return json;
    }
}
