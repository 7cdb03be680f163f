/*
 * Converts an AccountLoginRequest to and from a JSON object with two string fields. The reading
 * side and the writing side use the same pair of keys.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginRequestConverter extends BaseConverter<AccountLoginRequest> {
    /**
     * These key strings must match the field names the broker expects. Changing one breaks both
     * writing requests and reading them back.
     */
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so it is built from within this package, as AccountConvertersProvider does.
     */
    AccountLoginRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AccountLoginRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AccountLoginRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Both fields are read with getStringOrFail, in the constructor's order of username then
        // password. Writing uses plain putString.
        return new AccountLoginRequest(
                jsonConverterUtils.getStringOrFail(json, KEY_USERNAME),
                jsonConverterUtils.getStringOrFail(json, KEY_PASSWORD)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AccountLoginRequest model) throws JSONException {
        // A new object is built on each call, so no JSON state is shared between conversions.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_USERNAME, model.getUsername());
        jsonConverterUtils.putString(json, KEY_PASSWORD, model.getPassword());
        return json;
    }
}
