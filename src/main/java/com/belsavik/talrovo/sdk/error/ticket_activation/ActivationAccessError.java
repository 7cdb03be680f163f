package com.belsavik.talrovo.sdk.error.ticket_activation;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.activation.access" domain: reading or writing the activations kept on this
 * device.
 */
public class ActivationAccessError extends Error {

    public static final String DOMAIN_ACTIVATION_ACCESS = "ticket.activation.access";

    public static final Integer CODE_WRITE_FAILED = 100;

    public ActivationAccessError(@Nonnull final Integer code, @Nullable final String description, @Nullable final Error cause) {
        super(DOMAIN_ACTIVATION_ACCESS, code, description, cause);
    }
}
