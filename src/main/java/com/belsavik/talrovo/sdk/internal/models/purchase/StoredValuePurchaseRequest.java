/*
 * Holds the values of one purchase request: a ledger position, a price, optional payment products,
 * a reason, an svaId, a user identity, an optional order and a payment body. The payment body is
 * built from five of those values and exists only when an order is present. Every field is final
 * and set once in the constructor, so an instance cannot change after it is created, and the
 * getters hand back the stored references. Equality and hashing cover all eight fields, the
 * derived body included.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoredValuePurchaseRequest {

    @Nonnull
    private final String ledgerPosition;
    /**
     * The constructor ties this field to storedValuePaymentRequestBody, so a null order also means
     * a null body.
     */
    @Nullable
    private final PaymentOrder order;
    @Nonnull
    private final Price price;
    @Nullable
    private final PaymentProducts paymentProducts;
    @Nonnull
    private final String reason;
    @Nonnull
    private final String svaId;
    @Nonnull
    private final UserIdentity userIdentity;
    /**
     * This field is derived rather than passed in: only the constructor sets it, from the other
     * fields, and never the caller.
     */
    @Nullable
    private final StoredValuePaymentRequestBody storedValuePaymentRequestBody;

    /**
     * No argument is checked for null at runtime, and the annotations only document the contract.
     * The parameters do not follow the field order, and order comes last, so positional callers
     * must follow this list.
     */
    public StoredValuePurchaseRequest(
        @Nonnull final String ledgerPosition,
        @Nonnull final Price price,
        @Nullable final PaymentProducts paymentProducts,
        @Nonnull final String reason,
        @Nonnull final String svaId,
        @Nonnull final UserIdentity userIdentity,
        @Nullable final PaymentOrder order) {
        this.ledgerPosition = ledgerPosition;
        this.order = order;
        this.price = price;
        this.paymentProducts = paymentProducts;
        this.reason = reason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
        // The payment body exists only when an order is given; with a null order it stays null. It
        // is built from the same ledgerPosition, price, reason, svaId and userIdentity, so its values
        // always match this request's.
        this.storedValuePaymentRequestBody = (order != null)
            ? new StoredValuePaymentRequestBody(ledgerPosition, price, reason, svaId, userIdentity)
            : null;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nullable
    public PaymentOrder getOrder() {
        return order;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nullable
    public PaymentProducts getPaymentProducts() {
        return paymentProducts;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    /**
     * Returns null exactly when getOrder() returns null, because the body is built only when an
     * order is given.
     */
    @Nullable
    public StoredValuePaymentRequestBody getStoredValuePaymentRequestBody() {
        return storedValuePaymentRequestBody;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        // Because getClass is compared, an instance of a subclass never equals an instance of this
        // class, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final StoredValuePurchaseRequest that = (StoredValuePurchaseRequest) obj;
        // Objects.equals lets the nullable order, paymentProducts and body count as equal when
        // both sides are null.
        return Objects.equals(ledgerPosition, that.ledgerPosition)
            && Objects.equals(order, that.order)
            && Objects.equals(price, that.price)
            && Objects.equals(paymentProducts, that.paymentProducts)
            && Objects.equals(reason, that.reason)
            && Objects.equals(storedValuePaymentRequestBody, that.storedValuePaymentRequestBody)
            && Objects.equals(svaId, that.svaId)
            && Objects.equals(userIdentity, that.userIdentity)
            ;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal requests give equal hash
        // codes; Objects.hash accepts the null fields.
        return Objects.hash(
            ledgerPosition,
            order,
            price,
            paymentProducts,
            reason,
            storedValuePaymentRequestBody,
            svaId,
            userIdentity
        );
    }
}
