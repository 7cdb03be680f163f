/*
 * Presents a read-only summary of an internal Order: its id, related journey and agency ids, the
 * products offered, line items, total price, stations and several flags. Factory.create drives the
 * usual path. It builds line items with LineItemListFactory, converts the Order's product map
 * values through ProductSummary.Factory, and derives the transaction-fee flag from those
 * summaries. It then hands everything to Builder. Builder.build rejects a missing order id,
 * product list, total price or line-item list before calling the public constructor. The
 * constructor wraps both lists with ImmutableLists.copyOf. Equality and hashing use every field.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OrderSummary {

    @Nonnull private final String orderId;
    @Nullable private final String multiLegJourneyId;
    @Nullable private final String previousTransferAgencyId;
    @Nullable private final String nextTransferAgencyId;
    /**
     * Filled from the Builder's products value. The getter and equals use this name rather than
     * products.
     */
    @Nonnull private final List<ProductSummary> availableProducts;
    @Nonnull private final Price totalPrice;
    /**
     * When built by Factory, true if at least one product summary reports a possible transaction
     * fee, and false otherwise, including for an empty product list.
     */
    private final boolean mayHaveTransactionFee;
    @Nonnull private final List<LineItem> lineItems;
    /**
     * Passed straight through from Order with no range check.
     */
    private final int unsupportedProductsCount;
    private final boolean supportsPromotionCodes;
    @Nullable private final Station originStation;
    @Nullable private final Station destinationStation;

    public OrderSummary(
            @Nonnull final String orderId,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nonnull final List<ProductSummary> products,
            @Nonnull final Price totalPrice,
            final boolean mayHaveTransactionFee,
            @Nonnull final List<LineItem> lineItems,
            final int unsupportedProductsCount,
            final boolean supportsPromotionCodes,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation) {
        // Stores references directly, except for the two lists, which go through
        // ImmutableLists.copyOf.
        this.orderId = orderId;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        // Only the lists are routed through ImmutableLists.copyOf. Other arguments, including
        // Price and Station objects, are kept as given.
        this.availableProducts = ImmutableLists.copyOf(products);
        this.totalPrice = totalPrice;
        this.mayHaveTransactionFee = mayHaveTransactionFee;
        this.lineItems = ImmutableLists.copyOf(lineItems);
        this.unsupportedProductsCount = unsupportedProductsCount;
        this.supportsPromotionCodes = supportsPromotionCodes;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
    }

    @Nonnull
    public String getOrderId() {
        return orderId;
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

    /**
     * Returns the list produced by ImmutableLists.copyOf in the constructor, not the list the
     * caller supplied.
     */
    @Nonnull
    public List<ProductSummary> getAvailableProducts() {
        return availableProducts;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }

    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    public boolean supportsPromotionCodes() {
        return supportsPromotionCodes;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final OrderSummary that = (OrderSummary) o;
        return mayHaveTransactionFee == that.mayHaveTransactionFee &&
               unsupportedProductsCount == that.unsupportedProductsCount &&
               supportsPromotionCodes == that.supportsPromotionCodes &&
               orderId.equals(that.orderId) &&
               Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
               Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
               Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId) &&
               availableProducts.equals(that.availableProducts) &&
               totalPrice.equals(that.totalPrice) &&
               lineItems.equals(that.lineItems) &&
               Objects.equals(originStation, that.originStation) &&
               Objects.equals(destinationStation, that.destinationStation);
    }

    /**
     * Covers the same twelve fields as equals, in a different order. Only the field set matters
     * for consistency with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                orderId,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                availableProducts,
                totalPrice,
                lineItems,
                originStation,
                destinationStation,
                mayHaveTransactionFee,
                unsupportedProductsCount,
                supportsPromotionCodes);
    }

    /**
     * Turns an internal Order into an OrderSummary. Both helper factories are injected and shared
     * across calls to create.
     */
    public static class Factory {

        @Nonnull private final LineItemListFactory lineItemListFactory;
        @Nonnull private final ProductSummary.Factory productSummaryFactory;

        public Factory(@Nonnull final LineItemListFactory lineItemListFactory,
                @Nonnull final ProductSummary.Factory productSummaryFactory) {
            this.lineItemListFactory = lineItemListFactory;
            this.productSummaryFactory = productSummaryFactory;
        }

        @Nonnull
        public OrderSummary create(@Nonnull final Order order) {
            final List<LineItem> lineItems = lineItemListFactory.create(order);
            // Only the map's values are converted and the keys are dropped. The product order
            // follows the map's value iteration order.
            final List<ProductSummary> products = productSummaryFactory.create(order.getAvailableProducts().values());
            // Short-circuit OR over the summaries. For products whose flags are [false, true,
            // false], the loop sets true at the second and stops, and an empty list leaves it
            // false.
            boolean mayHaveTransactionFee = false;
            for (final ProductSummary product : products) {
                if (product.mayHaveTransactionFee()) {
                    mayHaveTransactionFee = true;
                    break;
                }
            }
            return new Builder()
                    .setLineItems(lineItems)
                    .setOrderId(order.getOrderId())
                    .setMultiLegJourneyId(order.getMultiLegJourneyId())
                    .setPreviousTransferAgencyId(order.getPreviousTransferAgencyId())
                    .setNextTransferAgencyId(order.getNextTransferAgencyId())
                    .setProducts(products)
                    .setMayHaveTransactionFee(mayHaveTransactionFee)
                    .setTotalPrice(order.getTotalPrice())
                    .setUnsupportedProductsCount(order.getUnsupportedProductsCount())
                    .setSupportsPromotionCodes(order.supportsPromotionCodes())
                    .setOriginStation(order.getOriginStation())
                    .setDestinationStation(order.getDestinationStation())
                    .build();
        }
    }

    /**
     * Mutable collector for the constructor's arguments. Object fields start null,
     * unsupportedProductsCount starts at 0, and both booleans start false.
     */
    public static class Builder {

        @Nullable private String orderId;
        @Nullable private String multiLegJourneyId;
        @Nullable private String previousTransferAgencyId;
        @Nullable private String nextTransferAgencyId;
        @Nullable private List<ProductSummary> products;
        @Nullable private Price totalPrice;
        @Nullable private List<LineItem> lineItems;
        private int unsupportedProductsCount;
        private boolean supportsPromotionCodes;
        private boolean mayHaveTransactionFee;
        @Nullable private Station originStation;
        @Nullable private Station destinationStation;

        @Nonnull
        public Builder setOrderId(@Nonnull String orderId) {
            this.orderId = orderId;
            return this;
        }

        @Nonnull
        public Builder setMultiLegJourneyId(@Nullable String multiLegJourneyId) {
            this.multiLegJourneyId = multiLegJourneyId;
            return this;
        }

        @Nonnull
        public Builder setPreviousTransferAgencyId(@Nullable String previousTransferAgencyId) {
            this.previousTransferAgencyId = previousTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setNextTransferAgencyId(@Nullable String nextTransferAgencyId) {
            this.nextTransferAgencyId = nextTransferAgencyId;
            return this;
        }

        @Nonnull
        public Builder setProducts(@Nonnull List<ProductSummary> products) {
            this.products = products;
            return this;
        }

        @Nonnull
        public Builder setTotalPrice(@Nonnull Price totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }

        /**
         * Accepts null, but build() rejects a null list, so a line-item list must be set before
         * building.
         */
        @Nonnull
        public Builder setLineItems(@Nullable List<LineItem> lineItems) {
            this.lineItems = lineItems;
            return this;
        }

        @Nonnull
        public Builder setUnsupportedProductsCount(int unsupportedProductsCount) {
            this.unsupportedProductsCount = unsupportedProductsCount;
            return this;
        }

        @Nonnull
        public Builder setSupportsPromotionCodes(boolean supportsPromotionCodes) {
            this.supportsPromotionCodes = supportsPromotionCodes;
            return this;
        }

        @Nonnull
        public Builder setOriginStation(@Nullable Station originStation) {
            this.originStation = originStation;
            return this;
        }

        @Nonnull
        public Builder setDestinationStation(@Nullable Station destinationStation) {
            this.destinationStation = destinationStation;
            return this;
        }

        @Nonnull
        public Builder setMayHaveTransactionFee(boolean mayHaveTransactionFee) {
            this.mayHaveTransactionFee = mayHaveTransactionFee;
            return this;
        }

        /**
         * Checks run in a fixed order: orderId, products, totalPrice, lineItems. Only the first
         * missing value is reported. With both orderId and totalPrice unset, the message is
         * "orderId is null". The products check reports itself as "availableProducts".
         */
        @Nonnull
        public OrderSummary build() throws IllegalArgumentException {
            if (orderId == null) {
                throw new IllegalArgumentException("orderId is null");
            } else if (products == null) {
                throw new IllegalArgumentException("availableProducts is null");
            } else if (totalPrice == null) {
                throw new IllegalArgumentException("totalPrice is null");
            } else if (lineItems == null) {
                throw new IllegalArgumentException("lineItems is null");
            }
            return new OrderSummary(
                    orderId,
                    multiLegJourneyId,
                    previousTransferAgencyId,
                    nextTransferAgencyId,
                    products,
                    totalPrice,
                    mayHaveTransactionFee,
                    lineItems,
                    unsupportedProductsCount,
                    supportsPromotionCodes,
                    originStation,
                    destinationStation);
        }
    }
}
