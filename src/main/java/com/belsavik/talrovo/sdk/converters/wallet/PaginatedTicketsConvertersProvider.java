/*
 * Supplies the wallet ticket history converters: the page converter and the converter for each
 * ticket in its results. Every provide() call returns a new list with new instances sharing the
 * one injected JsonConverterUtils. It is the route for code outside this package, because both
 * converter constructors are package-private.
 */
package com.belsavik.talrovo.sdk.converters.wallet;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PaginatedTicketsConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public PaginatedTicketsConvertersProvider(@Nonnull JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converterList = new ArrayList<>();

        converterList.add(new TicketHistoryPageInternalConverter(jsonConverterUtils));
        converterList.add(new HistoryTicketInternalConverter(jsonConverterUtils));

        return converterList;
    }

}
