/*
 * Maps an external account login request to and from a flat JSON object of four keys: three
 * strings and one boolean. Reading and writing share the same key constants, so renaming a
 * constant changes both directions together.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.authentication.ExternalAccountLoginRequest;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountLoginRequestConverter extends BaseConverter<ExternalAccountLoginRequest> {
    private static final String KEY_SESSION_TOKEN = "sessionToken";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_AUTH_TOKEN = "authToken";
    /**
     * Only this flag has a default: false is passed to getBoolean, while the three strings are
     * read with getStringOrFail.
     */
    private static final String KEY_RIDER_ACCEPTS_DEVICE_SWITCH = "riderAcceptsDeviceSwitch";

    /**
     * The shared helper for every key read and write, given by the caller rather than created
     * here.
     */
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ExternalAccountLoginRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ExternalAccountLoginRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ExternalAccountLoginRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The argument order must match the ExternalAccountLoginRequest constructor: session
        // token, app id, auth token, then the device-switch flag. The first three are all strings,
        // so swapping two of them compiles without complaint.
        return new ExternalAccountLoginRequest(
                jsonConverterUtils.getStringOrFail(json, KEY_SESSION_TOKEN),
                jsonConverterUtils.getStringOrFail(json, KEY_APP_ID),
                jsonConverterUtils.getStringOrFail(json, KEY_AUTH_TOKEN),
                jsonConverterUtils.getBoolean(json, KEY_RIDER_ACCEPTS_DEVICE_SWITCH, false)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ExternalAccountLoginRequest model) throws JSONException {
        // Builds a fresh object on each call, with one put per field from the matching getter.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_SESSION_TOKEN, model.getSessionToken());
        jsonConverterUtils.putString(json, KEY_APP_ID, model.getAppId());
        jsonConverterUtils.putString(json, KEY_AUTH_TOKEN, model.getAuthToken());
        jsonConverterUtils.putBoolean(json, KEY_RIDER_ACCEPTS_DEVICE_SWITCH, model.getRiderAcceptsDeviceSwitch());
        return json;
    }
}
