/*
 * Immutable carrier of what a purchase request needs besides the payment method: the items,
 * optional origin and destination stations, receipt address, purchase date string, and multi-leg
 * and transfer fields. The constructor stores each argument as given with no checks, so any
 * pairing between fields, such as both stations set or neither, is up to the caller.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What a purchase buys: the order's items (product, journey, quantity), its stations when it has
 * both, where the receipt goes, and the date the tickets count as bought on (null for now).
 */
public class PaymentProducts {

    /**
     * The station ids are boxed so that absence can be null; callers must null-check before
     * unboxing to int or they get a NullPointerException.
     */
    @Nullable private final Integer originStationId;
    @Nullable private final Integer destinationStationId;
    @Nonnull private final List<OrderItem> items;
    @Nullable private final String emailAddress;
    /**
     * The purchase date is kept as a string rather than a Date, so whatever text the caller
     * produced is passed on unchanged.
     */
    @Nullable private final String purchaseDate;
    @Nullable private final String multiLegJourneyId;
    @Nullable private final String previousTransferAgencyId;
    @Nullable private final String nextTransferAgencyId;

    public PaymentProducts(
            @Nullable final Integer originStationId,
            @Nullable final Integer destinationStationId,
            @Nonnull final List<OrderItem> items,
            @Nullable final String emailAddress,
            @Nullable final String purchaseDate,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId) {
        this.originStationId = originStationId;
        this.destinationStationId = destinationStationId;
        // The list reference itself is stored, so changes the caller later makes to that list show
        // through getItems.
        this.items = items;
        this.emailAddress = emailAddress;
        this.purchaseDate = purchaseDate;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Nullable
    public Integer getOriginStationId() {
        return originStationId;
    }

    @Nullable
    public Integer getDestinationStationId() {
        return destinationStationId;
    }

    @Nonnull
    public List<OrderItem> getItems() {
        return items;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * ISO-8601 in UTC, e.g. 2024-05-01T09:30:00Z.
     */
    @Nullable
    public String getPurchaseDate() {
        return purchaseDate;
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
}
