/*
 * Turns a SavedCard into a three-key JSON object and back through the shared JsonConverterUtils,
 * with the same key constants on both sides. Each method copies the helper into the short local u,
 * which only keeps the argument lists compact.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a saved card's payment as {"token", "securityCode", "enableMIT"}.
 */
public class SavedCardConverter extends BaseConverter<SavedCard> {
    static final String KEY_TOKEN = "token";
    static final String KEY_SECURITY_CODE = "securityCode";
    static final String KEY_ENABLE_MIT = "enableMIT";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    SavedCardConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(SavedCard.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected SavedCard convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Only the token is read with the OrFail getter. The security code is read with no default
        // argument, and enableMIT falls back to false, so an object without that key reads as a
        // card whose MIT flag is false.
        return new SavedCard(
                u.getStringOrFail(json, KEY_TOKEN),
                u.getString(json, KEY_SECURITY_CODE),
                u.getBoolean(json, KEY_ENABLE_MIT, false));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final SavedCard model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_TOKEN, model.getToken());
        u.putString(json, KEY_SECURITY_CODE, model.getSecurityCode());
        u.putBoolean(json, KEY_ENABLE_MIT, model.isEnableMIT());
        return json;
    }
}
