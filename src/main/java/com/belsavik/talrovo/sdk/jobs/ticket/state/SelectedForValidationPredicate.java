package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Whether a ticket is picked for a check by staff, by the display configuration's selection. No
 * selection (this build's screens have none) picks no ticket.
 */
public class SelectedForValidationPredicate {

    /**
     * Which tickets a brand picks for a check.
     */
    public interface Configuration {
        boolean selects(@Nonnull Ticket ticket);
    }

    @Nullable
    private final Configuration configuration;
    @Nonnull
    private final Ticket ticket;

    SelectedForValidationPredicate(@Nullable final Configuration configuration, @Nonnull final Ticket ticket) {
        this.configuration = configuration;
        this.ticket = ticket;
    }

    public boolean isSelectedForValidation() {
        return configuration != null && configuration.selects(ticket);
    }

    public static class Factory {

        @Nonnull
        public SelectedForValidationPredicate create(@Nullable final Configuration configuration, @Nonnull final Ticket ticket) {
            return new SelectedForValidationPredicate(configuration, ticket);
        }

        /**
         * The same ticket under another selection.
         */
        @Nonnull
        public SelectedForValidationPredicate update(@Nonnull final SelectedForValidationPredicate predicate, @Nullable final Configuration configuration) {
            return new SelectedForValidationPredicate(configuration, predicate.ticket);
        }
    }
}
