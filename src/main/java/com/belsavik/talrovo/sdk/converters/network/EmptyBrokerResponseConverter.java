/*
 * Converts a broker reply whose body carries nothing. The body is never read and is always written
 * as an empty JSON object, while the envelope stays with BrokerResponseConverter.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class EmptyBrokerResponseConverter extends BrokerResponseConverter<EmptyBrokerResponse> {

    EmptyBrokerResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(EmptyBrokerResponse.class, jsonConverterUtils);
    }

    @Nonnull
    @Override
    protected EmptyBrokerResponse convertBody(@Nonnull final JSONObject json) {
        // Ignores every key in json, so any body content is dropped, and each call yields a fresh
        // model.
        return new EmptyBrokerResponse();
    }

    @Nonnull
    @Override
    protected JSONObject convertBodyToJSONObject(@Nonnull final EmptyBrokerResponse model) {
        return new JSONObject();
    }
}
