/*
 * Converts a DeviceAuthenticationRequest to and from a JSON object holding only the app ID.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAuthenticationRequestConverter extends BaseConverter<DeviceAuthenticationRequest> {
    /**
     * The single key of this request body. It must match the name the broker reads.
     */
    private static final String KEY_APP_ID = "appId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor registers the model class with BaseConverter and keeps the shared utils; it
     * does nothing else.
     */
    DeviceAuthenticationRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(DeviceAuthenticationRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected DeviceAuthenticationRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Reads the app ID with getString rather than getStringOrFail, unlike the account request
        // converters.
        return new DeviceAuthenticationRequest(jsonConverterUtils.getString(json, KEY_APP_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final DeviceAuthenticationRequest model) throws JSONException {
        final JSONObject json = new JSONObject();
        // Writes the one field under the same key the read side uses.
        jsonConverterUtils.putString(json, KEY_APP_ID, model.getAppId());
        return json;
    }
}
