/*
 * Builds the five loyalty converters around one shared JsonConverterUtils and returns them in a
 * new list on each call. The page converter reads nested counters by class, and each counter reads
 * nested tickets and criteria the same way. So the first four converters work together when a
 * counters page is converted, while the redeem request converter stands alone.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the converters of the loyalty counters page, its nested models and the redeem request,
 * whose constructors are package-private.
 */
public class LoyaltyConvertersProvider {
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public LoyaltyConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        // The list runs from page to counter to ticket to criteria, following the nesting, and
        // ends with the redeem request.
        converters.add(new LoyaltyCountersInternalConverter(jsonConverterUtils));
        converters.add(new LoyaltyCounterInternalConverter(jsonConverterUtils));
        converters.add(new LoyaltyContributingTicketInternalConverter(jsonConverterUtils));
        converters.add(new LoyaltyCounterCriteriaInternalConverter(jsonConverterUtils));
        converters.add(new CreateLoyaltyTicketRequestInternalConverter(jsonConverterUtils));
        return converters;
    }
}
