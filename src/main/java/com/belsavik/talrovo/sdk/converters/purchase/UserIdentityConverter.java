/*
 * Turns a UserIdentity into an appId/accountId JSON object and back through the shared
 * JsonConverterUtils, with one pair of key constants serving both directions.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a payment's user identity as {"appId", "accountId"}.
 */
public class UserIdentityConverter extends BaseConverter<UserIdentity> {
    static final String KEY_APP_ID = "appId";
    static final String KEY_ACCOUNT_ID = "accountId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    UserIdentityConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UserIdentity.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UserIdentity convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // appId goes through the OrFail getter, while accountId uses the plain getter with no
        // default argument, so appId is the one key treated as required on read.
        return new UserIdentity(
                u.getStringOrFail(json, KEY_APP_ID),
                u.getString(json, KEY_ACCOUNT_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UserIdentity model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        // Both strings are put under the same keys the reader looks up, which keeps the two
        // methods symmetric.
        u.putString(json, KEY_APP_ID, model.getAppId());
        u.putString(json, KEY_ACCOUNT_ID, model.getAccountId());
        return json;
    }
}
