/*
 * Converts an AccountPasswordChangeRequest to and from a JSON object holding the old and new
 * password under separate keys.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPasswordChangeRequestConverter extends BaseConverter<AccountPasswordChangeRequest> {
    /**
     * Both values are strings under distinct keys. Swapping the keys, or the constructor arguments
     * below, would still compile and would silently send the passwords reversed.
     */
    private static final String KEY_OLD_PASSWORD = "oldPassword";
    private static final String KEY_NEW_PASSWORD = "newPassword";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so instances come from code in this package such as
     * AccountConvertersProvider.
     */
    AccountPasswordChangeRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AccountPasswordChangeRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AccountPasswordChangeRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The arguments go old password first, then new, matching the model's constructor order.
        // Both are read with getStringOrFail.
        return new AccountPasswordChangeRequest(
                jsonConverterUtils.getStringOrFail(json, KEY_OLD_PASSWORD),
                jsonConverterUtils.getStringOrFail(json, KEY_NEW_PASSWORD)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AccountPasswordChangeRequest model) throws JSONException {
        // Writes the two getters under the keys read above, so the JSON layout stays symmetric
        // with convertJSONObjectToModel.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_OLD_PASSWORD, model.getOldPassword());
        jsonConverterUtils.putString(json, KEY_NEW_PASSWORD, model.getNewPassword());
        return json;
    }
}
