/*
 * Builds the network converters, and each one shares the single JsonConverterUtils passed to the
 * constructor.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the converters of the broker reply's envelope parts and of a reply that holds nothing
 * else.
 */
public class NetworkConvertersProvider {
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public NetworkConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        // Each call builds a new mutable list of new converter instances, in the order header,
        // error, then empty reply, so changing one returned list does not affect another call.
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new ResponseHeaderConverter(jsonConverterUtils));
        converters.add(new BrokerErrorConverter(jsonConverterUtils));
        converters.add(new EmptyBrokerResponseConverter(jsonConverterUtils));
        return converters;
    }
}
