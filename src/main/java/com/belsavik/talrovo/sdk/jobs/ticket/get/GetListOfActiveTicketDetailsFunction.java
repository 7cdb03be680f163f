package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class GetListOfActiveTicketDetailsFunction {

    /**
     Gets a list of TicketDetails and sifts through for active tickets to return a sorted return
     order
     */
    @Nonnull
    public List<TicketDetails> getListOfActiveTicketDetails(
            @Nonnull final List<TicketDetails> ticketDetailsList) {

        // An empty input list gives an empty result; the caller's list is never reordered.
        final List<TicketDetails> activeTicketsDetails = new ArrayList<>();

        //create list of active tickets
        for (TicketDetails ticketDetails : ticketDetailsList) {
            if (isActive(ticketDetails)) {
                activeTicketsDetails.add(ticketDetails);
            }
        }

        //order by activation start, latest first - if dates are equal order by ticket id
        Collections.sort(activeTicketsDetails, ((ticket1, ticket2) -> {
            // Every kept ticket must carry an activation start; isActive checks this only for LIVE
            // tickets, not for ACTIVE ones.
            long activationStart1 = ticket1.getActivationSummary().getActivationStart().getTime();
            long activationStart2 = ticket2.getActivationSummary().getActivationStart().getTime();

            if (activationStart1 == activationStart2) {
                // Equal starts fall back to ticket ID so the order is stable, e.g. two starts at
                // 1000 put "A1" before "B2".
                return ticket1.getTicketId().compareTo(ticket2.getTicketId());
            }

            //returning -1 puts the later activation start first
            return activationStart1 > activationStart2 ? -1 : 1;
        }));

        return activeTicketsDetails;
    }


    /**
     Returns true if a ticket is in the active state, or is live, eligible for implicit
     activation and has an activation start.
     */
    private boolean isActive(final TicketDetails ticketDetails) {
        return ticketDetails.getState().equals("ACTIVE") || (ticketDetails.getState()
                .equals("LIVE") && ticketDetails.getActivationSummary()
                .isEligibleForImplicitActivation() && ticketDetails.getActivationSummary()
                .getActivationStart() != null);
    }
}
