package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nullable;

/**
 * How a ticket is activated and how it has been: the count and the timestamps of its activations.
 */
public class ActivationDetails {

    private int activations;
    private final int maxActivations;
    private final long activationDurationMs;
    @Nullable
    private Long activationStartTimestamp;
    @Nullable
    private Long activationEndTimestamp;
    @Nullable
    private Long firstActivationTimestamp;

    public ActivationDetails(final int maxActivations, final long activationDurationMs) {
        this.maxActivations = maxActivations;
        this.activationDurationMs = activationDurationMs;
    }

    public int getActivations() {
        return activations;
    }

    public void setActivations(final int activations) {
        this.activations = activations;
    }

    public int getMaxActivations() {
        return maxActivations;
    }

    public long getActivationDurationMs() {
        return activationDurationMs;
    }

    /**
     * The start of the latest activation.
     */
    @Nullable
    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    public void setActivationStartTimestamp(@Nullable final Long activationStartTimestamp) {
        this.activationStartTimestamp = activationStartTimestamp;
    }

    @Nullable
    public Long getActivationEndTimestamp() {
        return activationEndTimestamp;
    }

    public void setActivationEndTimestamp(@Nullable final Long activationEndTimestamp) {
        this.activationEndTimestamp = activationEndTimestamp;
    }

    @Nullable
    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }

    public void setFirstActivationTimestamp(@Nullable final Long firstActivationTimestamp) {
        this.firstActivationTimestamp = firstActivationTimestamp;
    }
}
