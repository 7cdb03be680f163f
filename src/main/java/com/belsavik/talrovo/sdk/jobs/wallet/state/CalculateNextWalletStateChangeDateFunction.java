package com.belsavik.talrovo.sdk.jobs.wallet.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The wallet changes state when its first ticket does: the earliest next state change of its tickets,
 * or null when none will change by itself.
 */
public class CalculateNextWalletStateChangeDateFunction {

    @Nullable
    public Date apply(@Nonnull final List<Ticket> tickets) {
        Long next = null;
        for (final Ticket ticket : tickets) {
            final Long change = ticket.getNextStateChangeTimestamp();
            if (change != null && (next == null || change < next)) {
                next = change;
            }
        }
        return next == null ? null : new Date(next);
    }
}
