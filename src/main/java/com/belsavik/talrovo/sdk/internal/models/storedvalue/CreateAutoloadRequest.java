/*
 * Holds the two values needed to create an autoload, a threshold and an amount, both as Money and
 * both required.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CreateAutoloadRequest {

    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;

    /**
     * Stores the arguments without null checks; the annotations only document that neither should
     * be null.
     */
    public CreateAutoloadRequest(
        @Nonnull final Money threshold,
        @Nonnull final Money amount) {
        this.threshold = threshold;
        this.amount = amount;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CreateAutoloadRequest that = (CreateAutoloadRequest) o;
        // Equal only when threshold matches threshold and amount matches amount, so swapping the
        // two values gives a different request.
        return Objects.equals(threshold, that.threshold)
            && Objects.equals(amount, that.amount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(threshold, amount);
    }
}
