/*
 * Immutable pairing of a product reference with a selection key. Two passes are equal only when
 * both strings match, and the hash combines the same two values.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentPass {

    @Nonnull private final String productRef;
    @Nonnull private final String selectionKey;

    public PaymentPass(
            @Nonnull final String productRef,
            @Nonnull final String selectionKey) {
        this.productRef = productRef;
        this.selectionKey = selectionKey;
    }

    @Nonnull
    public String getProductRef() {
        return productRef;
    }

    @Nonnull
    public String getSelectionKey() {
        return selectionKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentPass that = (PaymentPass) o;
        // Objects.equals also matches two nulls, even though both fields are marked @Nonnull.
        // Exact class match is required.
        return Objects.equals(productRef, that.productRef) &&
               Objects.equals(selectionKey, that.selectionKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productRef, selectionKey);
    }
}
