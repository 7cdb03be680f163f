/*
 * Collects the account converters into one list for JsonConverters. That registry keeps the first
 * converter it sees for each model class, so the order here decides which converter wins if two
 * ever claim the same class.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the converters of the account broker calls and of the stored account.
 */
public class AccountConvertersProvider {
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public AccountConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        // Each call builds fresh converter instances, all sharing the one JsonConverterUtils given
        // at construction.
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new AccountLoginRequestConverter(jsonConverterUtils));
        converters.add(new AccountLoginResponseConverter(jsonConverterUtils));
        converters.add(new AccountPasswordChangeRequestConverter(jsonConverterUtils));
        converters.add(new AccountPasswordResetRequestConverter(jsonConverterUtils));
        // UserAccount is the stored account rather than a broker call model, but it is registered
        // alongside the account call converters.
        converters.add(new UserAccountConverter(jsonConverterUtils));
        return converters;
    }
}
