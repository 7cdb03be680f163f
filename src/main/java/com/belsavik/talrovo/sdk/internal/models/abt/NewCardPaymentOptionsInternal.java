/*
 * Pairs a request id and a supports3ds flag with a new-card payment option in one immutable value,
 * with equals and hashCode over all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;

import java.util.Objects;

import javax.annotation.Nonnull;

public class NewCardPaymentOptionsInternal {
    @Nonnull private final String requestId;
    private final boolean supports3ds;
    @Nonnull private final NewCardPaymentOption newCardPaymentOption;

    public NewCardPaymentOptionsInternal(
            @Nonnull final String requestId,
            final boolean supports3ds,
            @Nonnull final NewCardPaymentOption newCardPaymentOption) {
        this.requestId = requestId;
        this.supports3ds = supports3ds;
        this.newCardPaymentOption = newCardPaymentOption;
    }

    @Nonnull
    public String getRequestId() {
        return requestId;
    }

    public boolean isSupports3ds() {
        return supports3ds;
    }

    @Nonnull
    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    @Override
    public boolean equals(Object o) {
        // There is no identity shortcut, so comparing an object with itself runs the field checks,
        // which return true because each field equals itself; the getClass test makes subclass
        // instances unequal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewCardPaymentOptionsInternal that = (NewCardPaymentOptionsInternal) o;
        return supports3ds == that.supports3ds &&
                Objects.equals(requestId, that.requestId) &&
                Objects.equals(newCardPaymentOption, that.newCardPaymentOption);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals reads, so equal objects always get equal
        // hashes.
        return Objects.hash(requestId, supports3ds, newCardPaymentOption);
    }
}
