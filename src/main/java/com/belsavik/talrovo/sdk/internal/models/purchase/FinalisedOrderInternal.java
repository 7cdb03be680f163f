/*
 * Holds one finalised order as returned for payment, set once in the constructor and read back
 * through plain getters with no logic. The line item list and the promotion code set are stored as
 * the references passed, not copied. Money is split across five Price fields: the payment due, the
 * total, an optional transaction fee, the initial total and the total discount.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An order finalised for payment: its line items after any promotion, the amount due (fee
 * included), the payment options, and the promotion validation key the payment will send.
 */
public class FinalisedOrderInternal {

    /**
     * The only required String; the other identifiers below may be null.
     */
    @Nonnull private final String finalisedOrderId;
    @Nonnull private final List<LineItem> lineItems;
    @Nonnull private final Price paymentDue;
    @Nonnull private final PaymentOptionsInternal paymentOptions;
    @Nonnull private final Price totalPrice;
    /**
     * Nullable, unlike the other four Price fields, so code that reads the fee must handle its
     * absence.
     */
    @Nullable private final Price transactionFee;
    @Nonnull private final Price initialTotalPrice;
    @Nonnull private final Price totalDiscount;
    /**
     * Either station may be null on its own; nothing here requires one when the other is set.
     */
    @Nullable private final Station originStation;
    @Nullable private final Station destinationStation;
    @Nullable private final String ledgerPosition;
    /**
     * The multi-leg journey id and the two transfer agency ids are all optional. They are only
     * stored and returned, never checked against each other.
     */
    @Nullable private final String multiLegJourneyId;
    @Nullable private final String previousTransferAgencyId;
    @Nullable private final String nextTransferAgencyId;
    @Nullable private final String abtTravelTokenId;
    /**
     * A Set, so promotion codes that are equal under PromotionCodeInternal's equals count once.
     */
    @Nonnull private final Set<PromotionCodeInternal> promotionCodes;
    /**
     * Nullable, so the payment step must cope with an order that has no key to send.
     */
    @Nullable private final String promotionValidationKey;

    /**
     * There are seventeen parameters, with four Price values and many Strings next to each other.
     * Passing two of the same type in the wrong order compiles and is not caught, so match the
     * field order when adding a call.
     */
    public FinalisedOrderInternal(
            @Nonnull final String finalisedOrderId,
            @Nonnull final List<LineItem> lineItems,
            @Nonnull final Price paymentDue,
            @Nonnull final PaymentOptionsInternal paymentOptions,
            @Nonnull final Price totalPrice,
            @Nullable final Price transactionFee,
            @Nonnull final Price initialTotalPrice,
            @Nonnull final Price totalDiscount,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            @Nullable final String ledgerPosition,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nullable final String abtTravelTokenId,
            @Nonnull final Set<PromotionCodeInternal> promotionCodes,
            @Nullable final String promotionValidationKey) {
        this.finalisedOrderId = finalisedOrderId;
        this.lineItems = lineItems;
        this.paymentDue = paymentDue;
        this.paymentOptions = paymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.initialTotalPrice = initialTotalPrice;
        this.totalDiscount = totalDiscount;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.ledgerPosition = ledgerPosition;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.abtTravelTokenId = abtTravelTokenId;
        this.promotionCodes = promotionCodes;
        this.promotionValidationKey = promotionValidationKey;
    }

    @Nonnull
    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    /**
     * Returns the stored list itself, so a change made through it is seen by every holder of this
     * order and by the caller that built it.
     */
    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    @Nonnull
    public Price getPaymentDue() {
        return paymentDue;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptions() {
        return paymentOptions;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    @Nullable
    public Price getTransactionFee() {
        return transactionFee;
    }

    @Nonnull
    public Price getInitialTotalPrice() {
        return initialTotalPrice;
    }

    @Nonnull
    public Price getTotalDiscount() {
        return totalDiscount;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nullable
    public String getAbtTravelTokenId() {
        return abtTravelTokenId;
    }

    @Nonnull
    public Set<PromotionCodeInternal> getPromotionCodes() {
        return promotionCodes;
    }

    @Nullable
    public String getPromotionValidationKey() {
        return promotionValidationKey;
    }
}
