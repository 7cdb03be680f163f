package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Information about the balance of the StoredValueAccount and the account.
 */
public class StoredValueBalanceResponse {
    @Nonnull
    private final StoredValuePots pots;
    /**
     * Unlike the ledger position in TopUpInfoInternal, this one may be null.
     */
    @Nullable
    private final String ledgerPosition;
    @Nonnull
    private final String healthStatus;
    @Nonnull
    private final String status;

    public StoredValueBalanceResponse(
            @Nonnull final StoredValuePots pots,
            @Nullable final String ledgerPosition,
            @Nonnull final String healthStatus,
            @Nonnull final String status) {
        this.pots = pots;
        this.ledgerPosition = ledgerPosition;
        this.healthStatus = healthStatus;
        this.status = status;
    }

    /**
     * Returns all of the pots of money that belong to the StoredValueBalance.
     */
    @Nonnull
    public StoredValuePots getPots() {
        return pots;
    }

    /**
     * Returns the ledger position of the account, if any.
     */
    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    /**
     * Returns the health status of the account.
     */
    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }

    /**
     * Returns the status of the account.
     */
    @Nonnull
    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final StoredValueBalanceResponse that = (StoredValueBalanceResponse) object;
        // pots, healthStatus and status are dereferenced directly, so this relies on them being
        // non-null as annotated. Only ledgerPosition goes through Objects.equals.
        return pots.equals(that.pots)
            && Objects.equals(ledgerPosition, that.ledgerPosition)
            && healthStatus.equals(that.healthStatus)
            && status.equals(that.status);
    }

    @Override
    public int hashCode() {
        // pots adds its own hashCode, so StoredValuePots must keep equals and hashCode consistent
        // for this hash to agree with equals.
        return Objects.hash(pots, ledgerPosition, healthStatus, status);
    }
}
