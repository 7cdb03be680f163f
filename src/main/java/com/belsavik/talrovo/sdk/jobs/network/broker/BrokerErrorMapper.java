package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;

import javax.annotation.Nonnull;

/**
 * Turns an entry of a broker reply's error list into an SDK error: the module is its domain, the
 * code its code and the description is kept. A code that is not a number becomes 0.
 */
public class BrokerErrorMapper {

    @Nonnull
    public Error mapError(@Nonnull final BrokerError brokerError) {
        int code;
        try {
            code = Integer.parseInt(brokerError.getCode());
        } catch (NumberFormatException e) {
            code = 0;
        }
        final String module = brokerError.getModule();
        return new Error(module == null ? "broker" : module, code, brokerError.getDescription());
    }
}
