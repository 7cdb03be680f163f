/*
 * Holds the answer to a promotion validation request as an immutable value: a key string, the
 * validation codes, the order price and the per-item results. Each value is set once in the
 * constructor and read back through its getter. The lists are stored by reference exactly as
 * passed, so a caller that changes a list after construction also changes what this object returns
 * and how it compares. Equality and hashing use all four fields, so two responses are equal only
 * when every field is equal.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Response to a Promotion Validation Request
 */
public class PromotionValidationResponse {

    @Nonnull
    private final String key;
    @Nonnull
    private final List<PromotionValidationCode> codes;
    @Nonnull
    private final OrderPrice orderPrice;
    @Nonnull
    private final List<PromotionValidationItem> items;

    public PromotionValidationResponse(
        @Nonnull final String key,
        @Nonnull final List<PromotionValidationCode> codes,
        @Nonnull final OrderPrice orderPrice,
        @Nonnull final List<PromotionValidationItem> items
    ) {
        this.key = key;
        this.codes = codes;
        this.orderPrice = orderPrice;
        this.items = items;
    }

    /**
     * @return The promotion validation key
     */
    @Nonnull
    public String getKey() {
        return key;
    }

    /**
     * @return list of {@link PromotionValidationCode}s.
     */
    @Nonnull
    public List<PromotionValidationCode> getCodes() {
        return codes;
    }

    /**
     * @return Price of the {@link OrderPrice order}
     */
    @Nonnull
    public OrderPrice getOrderPrice() {
        return orderPrice;
    }

    /**
     * @return list of the {@link PromotionValidationItem}s.
     */
    @Nonnull
    public List<PromotionValidationItem> getItems() {
        return items;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // PromotionValidationResponse, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PromotionValidationResponse that = (PromotionValidationResponse) o;
        return Objects.equals(key, that.key) &&
            Objects.equals(codes, that.codes) &&
            Objects.equals(orderPrice, that.orderPrice) &&
            Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, codes, orderPrice, items);
    }
}
