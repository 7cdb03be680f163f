/*
 * Holds one order under construction as set in its constructor. Both product maps are copied into
 * insertion-ordered maps and wrapped read-only, so later changes to the caller's maps do not reach
 * the order and the getters cannot be used to change it. The other fields are stored as passed.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An order being put together: the products on offer by id, the quantity chosen of each, and their
 * total.
 */
public class Order {

    @Nonnull
    private final String orderId;
    @Nonnull
    private final Map<Integer, Product> availableProducts;
    @Nonnull
    private final Map<Integer, Integer> selectedProducts;
    /**
     * Stored as passed; it is not recomputed from the selected quantities.
     */
    @Nonnull
    private final Price totalPrice;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;
    @Nullable
    private final String multiLegJourneyId;
    @Nullable
    private final String previousTransferAgencyId;
    @Nullable
    private final String nextTransferAgencyId;
    @Nullable
    private final String abtTravelTokenId;
    /**
     * A plain count stored as passed; nothing here checks it against the size of either map.
     */
    private final int unsupportedProductsCount;
    private final boolean supportsPromotionCodes;

    /**
     * Four String ids and two Station values sit side by side in the parameter list, so swapping
     * arguments of the same type compiles unnoticed.
     */
    public Order(
            @Nonnull final String orderId,
            @Nonnull final Map<Integer, Product> availableProducts,
            @Nonnull final Map<Integer, Integer> selectedProducts,
            @Nonnull final Price totalPrice,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nullable final String abtTravelTokenId,
            final int unsupportedProductsCount,
            final boolean supportsPromotionCodes
    ) {
        this.orderId = orderId;
        // Copying into a LinkedHashMap keeps the source map's iteration order, so products come
        // back in the order the caller supplied. A null map throws NullPointerException here.
        this.availableProducts = Collections.unmodifiableMap(new LinkedHashMap<>(availableProducts));
        // The two maps are not checked against each other: selected {7=1} with an available map
        // holding only id 3 is stored as it is.
        this.selectedProducts = Collections.unmodifiableMap(new LinkedHashMap<>(selectedProducts));
        this.totalPrice = totalPrice;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.abtTravelTokenId = abtTravelTokenId;
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.supportsPromotionCodes = supportsPromotionCodes;
    }

    @Nonnull
    public String getOrderId() {
        return orderId;
    }

    /**
     * The products on offer, keyed by product id.
     */
    @Nonnull
    public Map<Integer, Product> getAvailableProducts() {
        // The map is read-only, so put or remove on it throws UnsupportedOperationException.
        return availableProducts;
    }

    /**
     * The quantity chosen of each product, keyed by product id; products not chosen are absent.
     */
    @Nonnull
    public Map<Integer, Integer> getSelectedProducts() {
        return selectedProducts;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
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

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    public boolean supportsPromotionCodes() {
        return supportsPromotionCodes;
    }
}
