/*
 * Builds a TicketDisplayConfiguration from the screen configuration and the ticket's layout
 * fields, then lets a per-ticket configuration override the recent-activation colour.
 * getTicketDisplayConfiguration makes the first configuration, with no validation selection set;
 * updateTicketDisplayConfiguration copies an existing one, changing at most the colour.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * How a ticket is shown on the Universal Ticket screen. A ticket without a layout preset shows its
 * default validation method first; a recent activation is marked in green for a minute.
 */
public class GetTicketDisplayConfigurationJob {

    /**
     * Used unless a per-ticket configuration supplies its own colour.
     */
    static final int RECENT_ACTIVATION_INDICATOR_COLOUR = 0xFF2E7D32;
    /**
     * Fixed here; updateTicketDisplayConfiguration carries it over unchanged.
     */
    static final long RECENT_ACTIVATION_INDICATOR_DURATION_SECONDS = 60;

    @Nonnull
    public JobResult<TicketDisplayConfiguration> getTicketDisplayConfiguration(
            @Nonnull final UniversalTicketScreenConfigurationInternal screenConfiguration,
            @Nullable final String layoutPreset,
            @Nullable final String defaultValidationMethod) {
        // An explicit preset always wins. Otherwise the match is exact and case-sensitive, so a
        // null method or any other value, e.g. "visval", gives BARCODE_FIRST.
        final String preset = layoutPreset != null ? layoutPreset
                : "VISVAL".equals(defaultValidationMethod) ? "VISVAL_FIRST" : "BARCODE_FIRST";
        return JobResult.successResult(new TicketDisplayConfiguration(
                screenConfiguration, preset, RECENT_ACTIVATION_INDICATOR_COLOUR, RECENT_ACTIVATION_INDICATOR_DURATION_SECONDS, null));
    }

    @Nonnull
    public JobResult<TicketDisplayConfiguration> updateTicketDisplayConfiguration(
            @Nonnull final TicketDisplayConfiguration configuration,
            @Nonnull final UniversalTicketPerTicketConfiguration perTicketConfiguration) {
        // A null colour means no override and the existing colour is kept; the other four values
        // are copied over, so an update never resets the selection.
        final Integer colour = perTicketConfiguration.getRecentActivationIndicatorBackgroundColour();
        return JobResult.successResult(new TicketDisplayConfiguration(
                configuration.getScreenConfiguration(),
                configuration.getLayoutPreset(),
                colour != null ? colour : configuration.getRecentActivationIndicatorBackgroundColour(),
                configuration.getRecentActivationIndicatorDurationInSeconds(),
                configuration.getSelectedForValidationConfiguration()));
    }
}
