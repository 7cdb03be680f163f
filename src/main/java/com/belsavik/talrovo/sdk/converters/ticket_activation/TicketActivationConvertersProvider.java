/*
 * Builds the list of activation converters, which holds only TicketActivationRecordConverter, made
 * with the provider's JsonConverterUtils. That converter's package-private constructor can be
 * reached because both classes share this package, and each call to provide makes a fresh list and
 * converter.
 */
package com.belsavik.talrovo.sdk.converters.ticket_activation;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The converters of the activations kept on this device.
 */
public class TicketActivationConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public TicketActivationConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new TicketActivationRecordConverter(jsonConverterUtils));
        return converters;
    }
}
