/*
 * Converts an external account login reply of five fields between JSON and its model. It extends
 * BaseConverter directly rather than BrokerResponseConverter, so no header, status or errorList
 * keys are read or written. Every field is read with an OrFail variant of JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountLoginResponseConverter extends BaseConverter<ExternalAccountLoginResponse> {
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_SESSION_TOKEN = "sessionToken";
    /**
     * The expiry is a long, read with getLongOrFail and written with putLong. Its value is copied
     * as it is, with no unit conversion here.
     */
    private static final String KEY_SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalAccountLoginResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalAccountLoginResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalAccountLoginResponse convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The constructor order is account id, session token, expiry, username, then email
        // address. Four of the five are strings, so swapping two of them compiles and silently
        // mixes up fields.
        return new ExternalAccountLoginResponse(
                jsonConverterUtils.getStringOrFail(json, KEY_ACCOUNT_ID),
                jsonConverterUtils.getStringOrFail(json, KEY_SESSION_TOKEN),
                jsonConverterUtils.getLongOrFail(json, KEY_SESSION_TOKEN_EXPIRY),
                jsonConverterUtils.getStringOrFail(json, KEY_USERNAME),
                jsonConverterUtils.getStringOrFail(json, KEY_EMAIL_ADDRESS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ExternalAccountLoginResponse model) throws JSONException {
        // Writes the keys in the same order they are read; key order has no effect when a JSON
        // object is read back.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_ACCOUNT_ID, model.getAccountId());
        jsonConverterUtils.putString(json, KEY_SESSION_TOKEN, model.getSessionToken());
        jsonConverterUtils.putLong(json, KEY_SESSION_TOKEN_EXPIRY, model.getSessionTokenExpiry());
        jsonConverterUtils.putString(json, KEY_USERNAME, model.getUsername());
        jsonConverterUtils.putString(json, KEY_EMAIL_ADDRESS, model.getEmailAddress());
        return json;
    }
}
