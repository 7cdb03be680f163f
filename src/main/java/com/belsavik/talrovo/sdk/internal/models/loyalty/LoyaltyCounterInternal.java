/*
 * Represents one loyalty counter: its id; creation, expiry, redemption and redemption-expiry
 * dates; current and goal counts; a status string; the tickets that contributed to it; and its
 * criteria. The constructor copies the ticket list but stores the Date objects as given. Getters
 * return dates through CopyUtils and the tickets as an unmodifiable view, never the internal list
 * itself. equals and hashCode compare all ten fields.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LoyaltyCounterInternal {
    @Nonnull private final String counterId;
    @Nonnull private final Date createdAt;
    @Nonnull private final Date expiresAt;
    @Nullable private final Date redeemedAt;
    /**
     * No check ties currentCount to goalCount, so the constructor accepts any pair, including a
     * currentCount above goalCount or negative values.
     */
    private final int currentCount;
    private final int goalCount;
    @Nonnull private final String status;
    @Nonnull private final List<LoyaltyContributingTicketInternal> contributingTickets;
    @Nullable private final Date redemptionExpiresAt;
    @Nonnull private final LoyaltyCounterCriteriaInternal counterCriteria;

    public LoyaltyCounterInternal(
            @Nonnull String counterId,
            @Nonnull Date createdAt,
            @Nonnull Date expiresAt,
            @Nullable Date redeemedAt,
            int currentCount,
            int goalCount,
            @Nonnull String status,
            @Nonnull List<LoyaltyContributingTicketInternal> contributingTickets,
            @Nullable Date redemptionExpiresAt,
            @Nonnull LoyaltyCounterCriteriaInternal counterCriteria) {
        this.counterId = counterId;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.redeemedAt = redeemedAt;
        this.currentCount = currentCount;
        this.goalCount = goalCount;
        this.status = status;
        // Copying into a new ArrayList means later changes to the caller's list do not affect this
        // counter; the ticket objects themselves are shared. A null list throws
        // NullPointerException here.
        this.contributingTickets = new ArrayList<>(contributingTickets);
        this.redemptionExpiresAt = redemptionExpiresAt;
        this.counterCriteria = counterCriteria;
    }

    @Nonnull
    public String getCounterId() {
        return counterId;
    }

    @Nonnull
    public Date getCreatedAt() {
        return CopyUtils.copyOf(createdAt);
    }

    @Nonnull
    public Date getExpiresAt() {
        return CopyUtils.copyOf(expiresAt);
    }

    @Nullable
    public Date getRedeemedAt() {
        // The two nullable dates go through nullableCopyOf and the three non-null ones through
        // copyOf, matching each field's annotation.
        return CopyUtils.nullableCopyOf(redeemedAt);
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getGoalCount() {
        return goalCount;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nonnull
    public List<LoyaltyContributingTicketInternal> getContributingTickets() {
        // This view wraps the private copy made in the constructor, so the ticket list cannot
        // change after construction, and each ticket's only field is final.
        return Collections.unmodifiableList(contributingTickets);
    }

    @Nullable
    public Date getRedemptionExpiresAt() {
        return CopyUtils.nullableCopyOf(redemptionExpiresAt);
    }

    @Nonnull
    public LoyaltyCounterCriteriaInternal getCounterCriteria() {
        // The criteria object is returned as the stored reference; its own getters hand out
        // unmodifiable views.
        return counterCriteria;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoyaltyCounterInternal that = (LoyaltyCounterInternal) o;
        // Dates are compared by their millisecond instant, and the ticket list through each
        // ticket's id equality, in order.
        return Objects.equals(counterId, that.counterId) &&
                Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(expiresAt, that.expiresAt) &&
                Objects.equals(redeemedAt, that.redeemedAt) &&
                currentCount == that.currentCount &&
                goalCount == that.goalCount &&
                Objects.equals(status, that.status) &&
                Objects.equals(contributingTickets, that.contributingTickets) &&
                Objects.equals(redemptionExpiresAt, that.redemptionExpiresAt) &&
                Objects.equals(counterCriteria, that.counterCriteria);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                counterId,
                createdAt,
                expiresAt,
                redeemedAt,
                currentCount,
                goalCount,
                status,
                contributingTickets,
                redemptionExpiresAt,
                counterCriteria);
    }
}
