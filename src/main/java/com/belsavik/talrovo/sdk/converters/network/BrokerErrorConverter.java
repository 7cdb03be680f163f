/*
 * Converts a single broker error, made of module, code and description strings, between JSON and
 * its model. BrokerResponseConverter reads and writes the errorList array of these through
 * JsonConverterUtils by passing this class.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one entry of a broker reply's error list.
 */
public class BrokerErrorConverter extends BaseConverter<BrokerError> {
    private static final String KEY_MODULE = "module";
    private static final String KEY_CODE = "code";
    private static final String KEY_DESCRIPTION = "description";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    BrokerErrorConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(BrokerError.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected BrokerError convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // All three keys are read with getString, and none with an OrFail variant.
        return new BrokerError(
                jsonConverterUtils.getString(json, KEY_MODULE),
                jsonConverterUtils.getString(json, KEY_CODE),
                jsonConverterUtils.getString(json, KEY_DESCRIPTION)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final BrokerError model) throws JSONException {
        // Writes the three strings back under the same keys they were read from.
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_MODULE, model.getModule());
        jsonConverterUtils.putString(json, KEY_CODE, model.getCode());
        jsonConverterUtils.putString(json, KEY_DESCRIPTION, model.getDescription());
        return json;
    }
}
