/*
 * Mutable pair of start and end timestamps kept as plain longs and compared by value.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ValidityPeriod {

    private long validFromTimestamp;

    private long validToTimestamp;

    /**
     * Neither bound is checked, so the start may be later than the end.
     */
    public ValidityPeriod(final long validFromTimestamp, final long validToTimestamp) {
        this.validFromTimestamp = validFromTimestamp;
        this.validToTimestamp = validToTimestamp;
    }

    /**
     * Boxed on return; the setters take Long and unbox it into the primitive field, so passing
     * null throws NullPointerException.
     */
    @Nonnull
    public Long getValidFromTimestamp() {
        return validFromTimestamp;
    }

    public void setValidFromTimestamp(@Nonnull final Long validFromTimestamp) {
        this.validFromTimestamp = validFromTimestamp;
    }

    @Nonnull
    public Long getValidToTimestamp() {
        return validToTimestamp;
    }

    public void setValidToTimestamp(@Nonnull final Long validToTimestamp) {
        this.validToTimestamp = validToTimestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ValidityPeriod that = (ValidityPeriod) o;
        // Equal only when both timestamps match exactly.
        return validFromTimestamp == that.validFromTimestamp && validToTimestamp == that.validToTimestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(validFromTimestamp, validToTimestamp);
    }

}
