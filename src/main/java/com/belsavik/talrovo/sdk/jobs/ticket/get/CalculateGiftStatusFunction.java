package com.belsavik.talrovo.sdk.jobs.ticket.get;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>
 * If the ticket is giftable, and there's currently an offer the status
 * should be OFFERED_AS_GIFT, or GIFTABLE if there's no offer.
 * </p>
 * <p>
 * For all other states we return the current ticket state.
 * </p>
 */
public class CalculateGiftStatusFunction {
    @Nonnull
    public static String calculate(@Nonnull String currentTicketState, @Nullable String giftTransferId) {
        // Both gift states lead to the same check: any non-null transfer ID gives OFFERED_AS_GIFT,
        // otherwise GIFTABLE, whichever of the two was passed in.
        switch (currentTicketState) {
            case "GIFTABLE":
            case "OFFERED_AS_GIFT":
                return giftTransferId != null
                        ? "OFFERED_AS_GIFT" : "GIFTABLE";
            default:
                return currentTicketState;
        }
    }
}
