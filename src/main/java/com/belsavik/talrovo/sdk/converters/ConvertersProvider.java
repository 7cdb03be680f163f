/*
 * Gathers the JSON converters of every feature area into one flat list. It builds each area's
 * provider around the same shared JsonConverterUtils and appends what that provider returns.
 */
package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.converters.account.AccountConvertersProvider;
import com.belsavik.talrovo.sdk.converters.authentication.AuthenticationConvertersProvider;
import com.belsavik.talrovo.sdk.converters.brand_data.BrandDataConvertersProvider;
import com.belsavik.talrovo.sdk.converters.info_logging.InfoLoggerConvertersProvider;
import com.belsavik.talrovo.sdk.converters.loyalty.LoyaltyConvertersProvider;
import com.belsavik.talrovo.sdk.converters.network.NetworkConvertersProvider;
import com.belsavik.talrovo.sdk.converters.purchase.PromotionConvertersProvider;
import com.belsavik.talrovo.sdk.converters.purchase.PurchaseConvertersProvider;
import com.belsavik.talrovo.sdk.converters.ticket.TicketConvertersProvider;
import com.belsavik.talrovo.sdk.converters.ticket_activation.TicketActivationConvertersProvider;

import java.util.ArrayList;
import java.util.List;

public class ConvertersProvider {

    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so only code in this package can create it. The utils passed here go to
     * every area provider that provide() builds.
     */
    ConvertersProvider(final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    public List<BaseConverter<?>> provide() {

        // A fresh list and fresh area providers are created on each call, so each caller gets its
        // own list.
        List<BaseConverter<?>> converters = new ArrayList<>();
        // Areas are appended in this fixed order and duplicates are not removed. If two areas
        // return a converter for the same model class, both stay in the list.
        converters.addAll(new PromotionConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new NetworkConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new AuthenticationConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new BrandDataConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new PurchaseConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new InfoLoggerConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new TicketConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new TicketActivationConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new AccountConvertersProvider(jsonConverterUtils).provide());
        converters.addAll(new LoyaltyConvertersProvider(jsonConverterUtils).provide());
        return converters;
    }
}
