package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

/**
 * The backend's quote for refunding a ticket: what would be paid back, the fee kept, and the quote
 * id a refund of that amount is confirmed with.
 */
public class RefundDetails {

    @Nonnull
    private final String ticketId;
    @Nonnull
    private final Price refundAmount;
    @Nonnull
    private final Price fee;
    @Nonnull
    private final String quoteId;

    public RefundDetails(@Nonnull final String ticketId, @Nonnull final Price refundAmount, @Nonnull final Price fee,
            @Nonnull final String quoteId) {
        this.ticketId = ticketId;
        this.refundAmount = refundAmount;
        this.fee = fee;
        this.quoteId = quoteId;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public Price getRefundAmount() {
        return refundAmount;
    }

    @Nonnull
    public Price getFee() {
        return fee;
    }

    @Nonnull
    public String getQuoteId() {
        return quoteId;
    }
}
