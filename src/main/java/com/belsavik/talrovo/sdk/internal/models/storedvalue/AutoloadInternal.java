/*
 * Describes one autoload record: its id, a threshold and an amount as Money, a status string, up
 * to four timestamps and an optional deactivation reason. All nine fields are final and assigned
 * once, so the references cannot change after creation, although the Date objects they point to
 * are themselves mutable. Equality and hashing compare every field.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AutoloadInternal {

    @Nonnull
    private final String svaAutoloadId;
    @Nonnull
    private final Money threshold;
    @Nonnull
    private final Money amount;
    /**
     * Kept as a free string; no set of allowed values is checked here.
     */
    @Nonnull
    private final String status;
    /**
     * Null when no value was supplied, because the constructor accepts it as is.
     */
    @Nullable
    private final Date lastChargedAt;
    @Nonnull
    private final Date createdAt;
    @Nullable
    private final Date updatedAt;
    /**
     * deactivatedAt and deactivationReason are separate nullable fields, and nothing here forces
     * them to be set together.
     */
    @Nullable
    private final Date deactivatedAt;
    @Nullable
    private final String deactivationReason;

    public AutoloadInternal(
        @Nonnull final String svaAutoloadId,
        @Nonnull final Money threshold,
        @Nonnull final Money amount,
        @Nonnull final String status,
        @Nullable final Date lastChargedAt,
        @Nonnull final Date createdAt,
        @Nullable final Date updatedAt,
        @Nullable final Date deactivatedAt,
        @Nullable final String deactivationReason
    ) {
        this.svaAutoloadId = svaAutoloadId;
        this.threshold = threshold;
        this.amount = amount;
        this.status = status;
        this.lastChargedAt = lastChargedAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deactivatedAt = deactivatedAt;
        this.deactivationReason = deactivationReason;
    }

    @Nonnull
    public String getSvaAutoloadId() {
        return svaAutoloadId;
    }

    @Nonnull
    public Money getThreshold() {
        return threshold;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nullable
    public Date getLastChargedAt() {
        return lastChargedAt;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this object's state and
     * hash code.
     */
    @Nonnull
    public Date getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Nullable
    public Date getDeactivatedAt() {
        return deactivatedAt;
    }

    @Nullable
    public String getDeactivationReason() {
        return deactivationReason;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AutoloadInternal that = (AutoloadInternal) obj;
        // Objects.equals lets the nullable dates and the reason match when both are null;
        // java.util.Date equality compares the millisecond time values.
        return Objects.equals(svaAutoloadId, that.svaAutoloadId)
            && Objects.equals(threshold, that.threshold)
            && Objects.equals(amount, that.amount)
            && Objects.equals(status, that.status)
            && Objects.equals(lastChargedAt, that.lastChargedAt)
            && Objects.equals(createdAt, that.createdAt)
            && Objects.equals(updatedAt, that.updatedAt)
            && Objects.equals(deactivatedAt, that.deactivatedAt)
            && Objects.equals(deactivationReason, that.deactivationReason);
    }

    @Override
    public int hashCode() {
        // Covers the same nine fields as equals, in the same order, so equal objects hash the
        // same.
        return Objects.hash(svaAutoloadId, threshold, amount, status, lastChargedAt, createdAt,
            updatedAt,
            deactivatedAt, deactivationReason);
    }
}
