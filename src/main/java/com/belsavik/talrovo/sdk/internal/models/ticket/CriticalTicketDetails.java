/*
 * Carries the activation values that the backend recorded. Each one is boxed so that null can mean
 * absent, and all are final, so changing any of them needs a new instance.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nullable;

/**
 * The activations of a ticket as the backend last recorded them; any may be null when it has none.
 */
public class CriticalTicketDetails {

    @Nullable
    private final Long activationStartTimestamp;
    @Nullable
    private final Long firstActivationTimestamp;
    /**
     * An Integer rather than an int, so a missing count stays null instead of reading as 0.
     * Unboxing it without a null check throws NullPointerException.
     */
    @Nullable
    private final Integer activationsCount;

    public CriticalTicketDetails(@Nullable final Long activationStartTimestamp,
            @Nullable final Long firstActivationTimestamp, @Nullable final Integer activationsCount) {
        this.activationStartTimestamp = activationStartTimestamp;
        this.firstActivationTimestamp = firstActivationTimestamp;
        this.activationsCount = activationsCount;
    }

    @Nullable
    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    @Nullable
    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }

    @Nullable
    public Integer getActivationsCount() {
        return activationsCount;
    }
}
