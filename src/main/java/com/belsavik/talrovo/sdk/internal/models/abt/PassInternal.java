/*
 * Describes one pass as an immutable value set once by the constructor, with two optional partner
 * fields and two dates, and compares and hashes passes across all six fields.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PassInternal {
    @Nonnull private final String name;
    @Nonnull private final String creationReason;
    @Nullable private final String partnerId;
    @Nullable private final String partnerName;
    /**
     * Date objects are mutable and are stored and returned as the same references, so a caller
     * that changes one through setTime also changes this pass, its equality and its hash.
     */
    @Nonnull private final Date endDate;
    @Nonnull private final Date startDate;

    /**
     * The parameter order puts endDate before startDate, so callers must pass the end date first;
     * nothing here checks that the start comes before the end.
     */
    public PassInternal(
            @Nonnull final String name,
            @Nonnull final String creationReason,
            @Nullable final String partnerId,
            @Nullable final String partnerName,
            @Nonnull final Date endDate,
            @Nonnull final Date startDate) {
        this.name = name;
        this.creationReason = creationReason;
        this.partnerId = partnerId;
        this.partnerName = partnerName;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getCreationReason() {
        return creationReason;
    }

    @Nullable
    public String getPartnerId() {
        return partnerId;
    }

    @Nullable
    public String getPartnerName() {
        return partnerName;
    }

    @Nonnull
    public Date getEndDate() {
        return endDate;
    }

    @Nonnull
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PassInternal that = (PassInternal) obj;
        // Date.equals compares the millisecond instants, so two passes whose dates were built as
        // separate Date objects for the same moments are equal.
        return Objects.equals(name, that.name) &&
                Objects.equals(creationReason, that.creationReason) &&
                Objects.equals(partnerId, that.partnerId) &&
                Objects.equals(partnerName, that.partnerName) &&
                Objects.equals(endDate, that.endDate) &&
                Objects.equals(startDate, that.startDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, creationReason, partnerId, partnerName, endDate, startDate);
    }
}
