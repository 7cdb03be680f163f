package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The converters of the tickets on this device and of their sync.
 */
public class TicketConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public TicketConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new ValidityPeriodConverter(jsonConverterUtils));
        converters.add(new RawTicketConverter());
        converters.add(new LocalTicketsMetadataConverter(jsonConverterUtils));
        converters.add(new TicketSyncDataConverter(jsonConverterUtils));
        converters.add(new TicketSyncRequestBodyConverter(jsonConverterUtils));
        converters.add(new TicketSyncResponseBodyConverter(jsonConverterUtils));
        converters.add(new TicketSyncResponseConverter(jsonConverterUtils));
        return converters;
    }
}
