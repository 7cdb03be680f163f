/*
 * Explains why a promotion code could not be applied by pairing the code with one of five fixed
 * reason types and an optional message. The nested enum limits the reason to those values.
 * Equality compares the enum by identity and the strings by value.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PromotionInapplicableReason {

    @Nonnull
    private final String code;

    @Nonnull
    private final PromotionInapplicableReasonType reason;

    @Nullable
    private final String message;

    public PromotionInapplicableReason(
            @Nonnull final String code,
            @Nonnull final PromotionInapplicableReasonType reason,
            @Nullable final String message) {
        this.code = code;
        this.reason = reason;
        this.message = message;
    }

    @Nonnull
    public String getCode() {
        return code;
    }

    @Nonnull
    public PromotionInapplicableReasonType getReason() {
        return reason;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionInapplicableReason that = (PromotionInapplicableReason) o;
        return Objects.equals(code, that.code)
                && reason == that.reason
                && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, reason, message);
    }

    /**
     * A new reason needs only a new constant here; equals and hashCode treat the reason as an
     * opaque value and need no change.
     */
    public enum PromotionInapplicableReasonType {
        MIN_SPEND_NOT_MET,
        NOT_APPLICABLE_PRODUCT,
        EXPIRED,
        USAGE_LIMIT_REACHED,
        INVALID_CODE
    }
}
