/*
 * Maps a stored AuthenticationToken to and from JSON as a token string and an expiry number. Both
 * fields are written on save and read with the fail variants on load.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored session, as the token repository keeps it.
 */
public class AuthenticationTokenConverter extends BaseConverter<AuthenticationToken> {
    private static final String KEY_TOKEN = "token";
    /**
     * The expiry is written and read as a long, not a string. Changing its type on one side only
     * would break reading existing data.
     */
    private static final String KEY_EXPIRY = "expiry";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, created from this package by AuthenticationConvertersProvider.
     */
    AuthenticationTokenConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthenticationToken.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthenticationToken convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The token uses getStringOrFail and the expiry uses getLongOrFail, in the model
        // constructor's order of token then expiry.
        return new AuthenticationToken(
                jsonConverterUtils.getStringOrFail(json, KEY_TOKEN),
                jsonConverterUtils.getLongOrFail(json, KEY_EXPIRY)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthenticationToken model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_TOKEN, model.getToken());
        // putLong writes the expiry as a number, matching the getLongOrFail read above.
        jsonConverterUtils.putLong(json, KEY_EXPIRY, model.getExpiry());
        return json;
    }
}
