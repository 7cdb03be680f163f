/*
 * Bundles the two ticket offer converters for callers outside this package, since both converter
 * classes are package-private. Each provide() call returns a new mutable list of new converter
 * instances that all share the injected JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.ticketoffers;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class TicketOffersConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public TicketOffersConvertersProvider(@Nonnull JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converterList = new ArrayList<>();

        converterList.add(new GetTicketOffersResponseConverter(jsonConverterUtils));
        converterList.add(new TicketOfferInternalConverter(jsonConverterUtils));

        return converterList;
    }

}
