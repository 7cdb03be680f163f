/*
 * Bundles the settings for showing one ticket, all final and set once by the constructor. The
 * layout preset here is non-null, unlike the nullable preset on Ticket, so a value must be chosen
 * before this object is built. The colour and the duration together describe the recent-activation
 * indicator.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * How one ticket is shown: the app's screen settings, the layout preset (which validation view
 * comes first: "BARCODE_FIRST" or "VISVAL_FIRST"), the indicator of a recent activation, and the
 * selection of tickets for a check (none when null).
 */
public class TicketDisplayConfiguration {

    @Nonnull
    private final UniversalTicketScreenConfigurationInternal screenConfiguration;
    @Nonnull
    private final String layoutPreset;
    /**
     * The colour is kept as a plain int, and this class does not interpret it.
     */
    private final int recentActivationIndicatorBackgroundColour;
    /**
     * Measured in seconds, unlike the millisecond activation duration, so multiply by 1000 before
     * comparing the two: 30 seconds is 30000 ms.
     */
    private final long recentActivationIndicatorDurationInSeconds;
    /**
     * Null is a normal value for this field, so callers must null-check it before reading the
     * configuration.
     */
    @Nullable
    private final SelectedForValidationPredicate.Configuration selectedForValidationConfiguration;

    public TicketDisplayConfiguration(
            @Nonnull final UniversalTicketScreenConfigurationInternal screenConfiguration,
            @Nonnull final String layoutPreset,
            final int recentActivationIndicatorBackgroundColour,
            final long recentActivationIndicatorDurationInSeconds,
            @Nullable final SelectedForValidationPredicate.Configuration selectedForValidationConfiguration) {
        this.screenConfiguration = screenConfiguration;
        this.layoutPreset = layoutPreset;
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
        this.selectedForValidationConfiguration = selectedForValidationConfiguration;
    }

    @Nonnull
    public UniversalTicketScreenConfigurationInternal getScreenConfiguration() {
        return screenConfiguration;
    }

    @Nonnull
    public String getLayoutPreset() {
        return layoutPreset;
    }

    public int getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    public long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    @Nullable
    public SelectedForValidationPredicate.Configuration getSelectedForValidationConfiguration() {
        return selectedForValidationConfiguration;
    }
}
