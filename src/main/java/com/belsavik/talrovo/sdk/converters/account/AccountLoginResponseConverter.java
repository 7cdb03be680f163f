/*
 * Maps the login reply's body to and from AccountLoginResponse. BrokerResponseConverter handles
 * the envelope and calls convertBody and convertBodyToJSONObject for the fields shown here.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login reply: the envelope and the account. The account fields are missing when the
 * reply is an error.
 */
public class AccountLoginResponseConverter extends BrokerResponseConverter<AccountLoginResponse> {
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";
    /**
     * The device-switch flag is the only non-string field. It is read with a default, so older or
     * error replies without it still parse.
     */
    private static final String KEY_DEVICE_SWITCHED = "deviceSwitched";

    AccountLoginResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // The jsonConverterUtils used below is the superclass's field, set through this super call
        // rather than declared here.
        super(AccountLoginResponse.class, jsonConverterUtils);
    }

    /**
     * The account fields use getString, not getStringOrFail, so an error reply lacking them still
     * builds a response. For example, a body of only the envelope gives three missing account
     * values and deviceSwitched false.
     */
    @Nonnull
    @Override
    protected AccountLoginResponse convertBody(@Nonnull final JSONObject json) throws JSONException {
        return new AccountLoginResponse(
                jsonConverterUtils.getString(json, KEY_ACCOUNT_ID),
                jsonConverterUtils.getString(json, KEY_USERNAME),
                jsonConverterUtils.getString(json, KEY_EMAIL_ADDRESS),
                jsonConverterUtils.getBoolean(json, KEY_DEVICE_SWITCHED, false)
        );
    }

    /**
     * Writes all four fields with the same keys convertBody reads, including deviceSwitched even
     * when it is false.
     */
    @Nonnull
    @Override
    protected JSONObject convertBodyToJSONObject(@Nonnull final AccountLoginResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_ACCOUNT_ID, model.getAccountId());
        jsonConverterUtils.putString(json, KEY_USERNAME, model.getUsername());
        jsonConverterUtils.putString(json, KEY_EMAIL_ADDRESS, model.getEmailAddress());
        jsonConverterUtils.putBoolean(json, KEY_DEVICE_SWITCHED, model.isDeviceSwitched());
        return json;
    }
}
