/*
 * Converts the device authentication reply between JSON and its model, handling only appId itself.
 * The inherited final methods of BrokerResponseConverter then add header, status and errorList to
 * the same object, so all four keys sit side by side in one flat JSON object.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAuthenticationResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device authentication reply: the envelope (its header holds the session) and the app id.
 */
public class DeviceAuthenticationResponseConverter extends BrokerResponseConverter<DeviceAuthenticationResponse> {
    private static final String KEY_APP_ID = "appId";

    DeviceAuthenticationResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(DeviceAuthenticationResponse.class, jsonConverterUtils);
    }

    /**
     * Builds the model from appId alone, read with getString rather than an OrFail variant. The
     * envelope setters run on this instance afterwards in the base class.
     */
    @Nonnull
    @Override
    protected DeviceAuthenticationResponse convertBody(@Nonnull final JSONObject json) throws JSONException {
        return new DeviceAuthenticationResponse(jsonConverterUtils.getString(json, KEY_APP_ID));
    }

    /**
     * Returns a new object holding only appId. The base class then puts the envelope keys into it,
     * so this object must not already use those key names.
     */
    @Nonnull
    @Override
    protected JSONObject convertBodyToJSONObject(@Nonnull final DeviceAuthenticationResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_APP_ID, model.getAppId());
        return json;
    }
}
