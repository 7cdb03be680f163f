/*
 * Holds a promotion code with its status as a plain string and an optional message, all fixed at
 * construction. Equality and hashing use all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PromotionCodeInternal {

    @Nonnull
    private final String code;

    /**
     * The status is a free string, so this class enforces no set of allowed values, and statuses
     * match only by exact string equality.
     */
    @Nonnull
    private final String status;

    @Nullable
    private final String message;

    public PromotionCodeInternal(
            @Nonnull final String code,
            @Nonnull final String status,
            @Nullable final String message) {
        this.code = code;
        this.status = status;
        this.message = message;
    }

    @Nonnull
    public String getCode() {
        return code;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Checks for the exact class, then compares the fields; a null message equals only another
        // null message.
        if (o == null || getClass() != o.getClass()) return false;
        final PromotionCodeInternal that = (PromotionCodeInternal) o;
        return Objects.equals(code, that.code)
                && Objects.equals(status, that.status)
                && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, status, message);
    }
}
