/*
 * Gathers the five session-related converters into one list for JsonConverters. Because the
 * registry keeps the first converter per model class, list order decides which one wins for a
 * class that appears twice.
 */
package com.belsavik.talrovo.sdk.converters.authentication;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the converters of the device's session: its authentication request and reply, the
 * stored token, and the external-token login request and reply.
 */
public class AuthenticationConvertersProvider {
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public AuthenticationConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        // A new list and new converters are made on each call. All of them share the
        // JsonConverterUtils held by this provider.
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new DeviceAuthenticationRequestConverter(jsonConverterUtils));
        converters.add(new DeviceAuthenticationResponseConverter(jsonConverterUtils));
        converters.add(new AuthenticationTokenConverter(jsonConverterUtils));
        // The external-token login converters are listed last, after the device and stored-token
        // ones.
        converters.add(new ExternalAccountLoginRequestConverter(jsonConverterUtils));
        converters.add(new ExternalAccountLoginResponseConverter(jsonConverterUtils));
        return converters;
    }
}
