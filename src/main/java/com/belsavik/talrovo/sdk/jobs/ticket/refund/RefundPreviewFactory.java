package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import javax.annotation.Nonnull;

/**
 * Makes the preview the app shows from the ticket on this device and the backend's refund quote.
 */
public class RefundPreviewFactory {

    @Nonnull
    public RefundPreview create(@Nonnull final Ticket ticket, @Nonnull final RefundDetails refundDetails) {
        return new RefundPreview(ticket.getId(), ticket.getProductName(), refundDetails.getRefundAmount(),
                refundDetails.getFee(), refundDetails.getQuoteId());
    }
}
