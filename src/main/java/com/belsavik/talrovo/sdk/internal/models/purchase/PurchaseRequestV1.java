/*
 * Carries the data for a version-one purchase request: the user identity, a request reference, the
 * amount and description, the list of payments, and optional products, order and promotion
 * validation key. All fields are final and set once by the constructor. The constructor's
 * parameter order differs from the field order, so arguments must be matched against the
 * constructor signature, not the getters. Equality compares all eight fields and hashCode combines
 * the same eight, so the two stay consistent.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class PurchaseRequestV1 {

    private final UserIdentity userIdentity;
    private final String requestReference;
    private final Price amount;
    private final String description;
    private final List<Payment> payments;
    /**
     * Only products, order and promotionValidationKey are marked nullable; the other fields carry
     * no annotation, and the constructor does not check any of them.
     */
    @Nullable
    private final PaymentProducts products;

    @Nullable
    private final PaymentOrder order;

    @Nullable
    private final String promotionValidationKey;

    /**
     * Arguments arrive as amount, description, payments, products, requestReference, userIdentity,
     * order, promotionValidationKey. Description, requestReference and promotionValidationKey are
     * all Strings in positions two, five and eight, so swapping any two of them still compiles and
     * silently stores the wrong values.
     */
    public PurchaseRequestV1(
        final Price amount,
        final String description,
        final List<Payment> payments,
        @Nullable final PaymentProducts products,
        final String requestReference,
        final UserIdentity userIdentity,
        @Nullable final PaymentOrder order,
        @Nullable final String promotionValidationKey
    ) {
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        this.description = description;
        this.payments = payments;
        this.products = products;
        this.order = order;
        this.promotionValidationKey = promotionValidationKey;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public Price getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    @Nullable
    public PaymentProducts getProducts() {
        return products;
    }

    @Nullable
    public PaymentOrder getOrder() {
        return order;
    }

    @Nullable
    public String getPromotionValidationKey() {
        return promotionValidationKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never equals a PurchaseRequestV1.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PurchaseRequestV1 that = (PurchaseRequestV1) o;
        return Objects.equals(userIdentity, that.userIdentity) &&
            Objects.equals(requestReference, that.requestReference) &&
            Objects.equals(amount, that.amount) &&
            Objects.equals(description, that.description) &&
            Objects.equals(payments, that.payments) &&
            Objects.equals(products, that.products) &&
            Objects.equals(order, that.order) &&
            Objects.equals(promotionValidationKey, that.promotionValidationKey);
    }

    /**
     * Builds the hash by hand: it starts from userIdentity's hash, or 0 when that is null, then
     * for each later field multiplies by 31 and adds that field's hash, or 0. For example, with
     * every field null the result stays 0. If only promotionValidationKey is non-null, the result
     * is just that key's hash, because 31 times 0 is 0 at each earlier step. Int overflow wraps
     * silently, which does not matter for hashing. Any field added to equals must be added here
     * too.
     */
    @Override
    public int hashCode() {
        int result = userIdentity != null ? userIdentity.hashCode() : 0;
        result = 31 * result + (requestReference != null ? requestReference.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (payments != null ? payments.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + (promotionValidationKey != null ? promotionValidationKey.hashCode() : 0);
        return result;
    }
}
