/*
 * Maps the stored UserAccount to and from JSON with three string fields. Its key names match those
 * of AccountLoginResponseConverter's account fields, so both use the same names for an account.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account, as account.txt keeps it.
 */
public class UserAccountConverter extends BaseConverter<UserAccount> {
    /**
     * Renaming any of these keys changes the stored format, so data written under the old names
     * would no longer be found on read.
     */
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private constructor, used from AccountConvertersProvider within this package.
     */
    UserAccountConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UserAccount.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UserAccount convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The account ID and username are read with getStringOrFail. The email address uses
        // getString, the getter the login reply converter uses for fields that may be missing, so
        // the stored account can lack an email.
        return new UserAccount(
                jsonConverterUtils.getStringOrFail(json, KEY_ACCOUNT_ID),
                jsonConverterUtils.getStringOrFail(json, KEY_USERNAME),
                jsonConverterUtils.getString(json, KEY_EMAIL_ADDRESS)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UserAccount model) throws JSONException {
        // Writes all three fields with putString, including the email address, which may be null
        // in the model.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_ACCOUNT_ID, model.getAccountId());
        jsonConverterUtils.putString(json, KEY_USERNAME, model.getUsername());
        jsonConverterUtils.putString(json, KEY_EMAIL_ADDRESS, model.getEmailAddress());
        return json;
    }
}
