/*
 * Converts an AccountPasswordResetRequest, whose only field is the username, to and from a one-key
 * JSON object.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPasswordResetRequestConverter extends BaseConverter<AccountPasswordResetRequest> {
    /**
     * Uses the same key string as the login request's username, so both requests name the user
     * identically.
     */
    private static final String KEY_USERNAME = "username";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor only passes the model class up and keeps the shared utils; it has no other
     * setup.
     */
    AccountPasswordResetRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AccountPasswordResetRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AccountPasswordResetRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The single field is read with getStringOrFail and passed straight to the model's
        // constructor.
        return new AccountPasswordResetRequest(jsonConverterUtils.getStringOrFail(json, KEY_USERNAME));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AccountPasswordResetRequest model) throws JSONException {
        // The written object has exactly one key, mirroring the read side.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_USERNAME, model.getUsername());
        return json;
    }
}
