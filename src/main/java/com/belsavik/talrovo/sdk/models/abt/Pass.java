package com.belsavik.talrovo.sdk.models.abt;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This is a named pass held in an AccountToken's pass list, with a start and an end date.
 */
public class Pass {
    @Nonnull private final String name;
    @Nonnull private final String creationReason;
    @Nullable private final String partnerName;
    /**
     * The Date objects are stored as passed in. Date is mutable, so changing one later also
     * changes this pass's equality and hash code.
     */
    @Nonnull private final Date endDate;
    @Nonnull private final Date startDate;

    /**
     * Constructs a <code>Pass</code> object.
     *
     * @param name the name of the <code>Pass</code>.
     * @param creationReason reason why this pass was created.
     * @param partnerName name of the partner
     * @param endDate the end date of the <code>Pass</code>.
     * @param startDate the start date of the <code>Pass</code>.
     */
    public Pass(@Nonnull String name,
                @Nonnull String creationReason,
                @Nullable String partnerName,
                @Nonnull Date endDate,
                @Nonnull Date startDate) {
        // The constructor takes endDate before startDate, so swapping them at a call site still
        // compiles but inverts the period. No check is made that the start precedes the end.
        this.name = name;
        this.creationReason = creationReason;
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

    /** @return whether this object is equal to the specified object. */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        Pass pass = (Pass) o;
        // Date.equals compares the millisecond values, so two dates built separately for the same
        // instant match.
        return Objects.equals(name, pass.name) &&
                Objects.equals(creationReason, pass.creationReason) &&
                Objects.equals(partnerName, pass.partnerName) &&
                Objects.equals(endDate, pass.endDate) &&
                Objects.equals(startDate, pass.startDate);
    }

    /** @return a hash code for this object. */
    @Override
    public int hashCode() {
        return Objects.hash(name, creationReason, partnerName, endDate, startDate);
    }
}
