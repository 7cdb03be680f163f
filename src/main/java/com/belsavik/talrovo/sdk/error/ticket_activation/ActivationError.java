package com.belsavik.talrovo.sdk.error.ticket_activation;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "ticket.activation" domain: a ticket that can't be activated now.
 */
public class ActivationError extends Error {

    public static final String DOMAIN_ACTIVATION = "ticket.activation";

    public static final Integer CODE_ALREADY_ACTIVE = 100;
    /**
     * Only a LIVE ticket can be activated: this one is not yet valid, or finalised.
     */
    public static final Integer CODE_NOT_LIVE = 101;

    public ActivationError(@Nonnull final Integer code, @Nullable final String description) {
        super(DOMAIN_ACTIVATION, code, description);
    }
}
