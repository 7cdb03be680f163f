/*
 * Builds a purchase request by collecting fields through chained setters, each returning the
 * builder, then assembling them in build(). setProducts and setOrder each turn line items into the
 * request's own item types, using the product reference and journey id. Payments build up in call
 * order, one per addPayment call; every other setter replaces its previous value. Any field other
 * than payments that is never set goes into the request as null.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentPass;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds a {@link PurchaseRequestV1}: a single order's products (or an account-based ticketing
 * order), its amount and one payment per card. The description is always null.
 */
class PurchaseRequestV1Builder {

    private String requestReference;
    private UserIdentity userIdentity;
    private Price amount;
    @Nullable private String promotionValidationKey;
    @Nullable private PaymentProducts products;
    @Nullable private PaymentOrder order;
    /**
     * The only field that builds up over calls. build() copies the list, so later addPayment calls
     * do not change a request already built.
     */
    private final List<Payment> payments = new ArrayList<>();

    @Nonnull
    PurchaseRequestV1Builder setRequestReference(@Nonnull final String requestReference) {
        this.requestReference = requestReference;
        return this;
    }

    @Nonnull
    PurchaseRequestV1Builder setUserIdentity(@Nonnull final String appId, @Nullable final String accountId) {
        // The app id is required. The account id may be null and is passed on as it is.
        this.userIdentity = new UserIdentity(appId, accountId);
        return this;
    }

    @Nonnull
    PurchaseRequestV1Builder setAmount(@Nonnull final Price amount) {
        this.amount = amount;
        return this;
    }

    @Nonnull
    PurchaseRequestV1Builder setPromotionValidationKey(@Nullable final String promotionValidationKey) {
        this.promotionValidationKey = promotionValidationKey;
        return this;
    }

    /**
     * An account-based ticketing order: the travel token and the passes bought for it, each pass
     * under its journey id, which is its selection key.
     */
    @Nonnull
    PurchaseRequestV1Builder setOrder(@Nonnull final String abtTravelTokenId, @Nonnull final List<LineItem> lineItems) {
        final List<PaymentPass> passes = new ArrayList<>();
        for (final LineItem lineItem : lineItems) {
            // Each pass holds only the product reference and journey id. The line item's quantity
            // is not used, so there is one pass per line item.
            passes.add(new PaymentPass(lineItem.getProduct().getProductReference(), lineItem.getProduct().getJourneyId()));
        }
        this.order = new PaymentOrder(abtTravelTokenId, passes);
        return this;
    }

    @Nonnull
    PurchaseRequestV1Builder setProducts(
            @Nullable final Integer originStationId,
            @Nullable final Integer destinationStationId,
            @Nonnull final List<LineItem> lineItems,
            @Nullable final String emailAddress,
            @Nullable final String purchaseDateUTC,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId) {
        final List<OrderItem> items = new ArrayList<>();
        for (final LineItem lineItem : lineItems) {
            // Each order item repeats the origin and destination station ids given for the whole
            // products block, alongside the reference, journey id and quantity.
            items.add(new OrderItem(lineItem.getProduct().getProductReference(), lineItem.getProduct().getJourneyId(),
                    lineItem.getQuantity(), originStationId, destinationStationId));
        }
        this.products = new PaymentProducts(originStationId, destinationStationId, items, emailAddress,
                purchaseDateUTC, multiLegJourneyId, previousTransferAgencyId, nextTransferAgencyId);
        return this;
    }

    @Nonnull
    PurchaseRequestV1Builder addPayment(@Nonnull final Price amount, @Nonnull final PaymentModel paymentModel) {
        payments.add(new Payment(amount, paymentModel));
        return this;
    }

    @Nonnull
    PurchaseRequestV1 build() {
        // Both products and order are passed whether set or not, so a request may carry either,
        // both or neither.
        return new PurchaseRequestV1(amount, null, new ArrayList<>(payments), products, requestReference,
                userIdentity, order, promotionValidationKey);
    }
}
