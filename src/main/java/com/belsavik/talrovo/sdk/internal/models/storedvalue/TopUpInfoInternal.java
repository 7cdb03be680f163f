/*
 * Immutable snapshot of what a top-up needs: the payment options, the current balance, the allowed
 * minimum and maximum top-up amounts, a top-up request id, the ledger position, the health status
 * and an optional autoload configuration. Every field is set once in the constructor and read back
 * through getters, and equality and hashing cover all eight fields.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpInfoInternal {

    @Nonnull
    private final PaymentOptionsInternal paymentOptionsInternal;
    @Nonnull
    private final Money currentBalance;
    @Nonnull
    private final Money minimumTopUp;
    @Nonnull
    private final Money maximumTopUp;
    @Nonnull
    private final String topUpRequestId;
    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String healthStatus;
    @Nullable
    private final AutoloadConfig primaryAutoloadConfig;

    /**
     * Assigns each argument directly without validating it; nothing here checks that minimumTopUp
     * is at most maximumTopUp, so callers must supply consistent values.
     */
    public TopUpInfoInternal(
            @Nonnull final PaymentOptionsInternal paymentOptionsInternal,
            @Nonnull final Money currentBalance,
            @Nonnull final Money minimumTopUp,
            @Nonnull final Money maximumTopUp,
            @Nonnull final String topUpRequestId,
            @Nonnull final String ledgerPosition,
            @Nonnull final String healthStatus,
            @Nullable final AutoloadConfig primaryAutoloadConfig) {
        this.paymentOptionsInternal = paymentOptionsInternal;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.topUpRequestId = topUpRequestId;
        this.ledgerPosition = ledgerPosition;
        this.healthStatus = healthStatus;
        this.primaryAutoloadConfig = primaryAutoloadConfig;
    }

    @Nonnull
    public Money getCurrentBalance() {
        return currentBalance;
    }

    @Nonnull
    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    @Nonnull
    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    @Nonnull
    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public String getHealthStatus() {
        return healthStatus;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptionsInternal() {
        return paymentOptionsInternal;
    }

    /**
     * The current autoload configuration (if configured) for the account.
     */
    @Nullable
    public AutoloadConfig getPrimaryAutoloadConfig() {
        // Null means no autoload configuration is present, so callers must check before using it.
        return primaryAutoloadConfig;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a TopUpInfoInternal,
        // which keeps equals symmetric.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpInfoInternal that = (TopUpInfoInternal) object;
        // The seven non-null fields are compared with their own equals directly, and only
        // primaryAutoloadConfig goes through Objects.equals because it alone may be null.
        // Comparison stops at the first field that does not match.
        return paymentOptionsInternal.equals(that.paymentOptionsInternal)
            && currentBalance.equals(that.currentBalance)
            && minimumTopUp.equals(that.minimumTopUp)
            && maximumTopUp.equals(that.maximumTopUp)
            && topUpRequestId.equals(that.topUpRequestId)
            && ledgerPosition.equals(that.ledgerPosition)
            && healthStatus.equals(that.healthStatus)
            && Objects.equals(primaryAutoloadConfig, that.primaryAutoloadConfig);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal instances give equal hash
        // codes; a null autoload config contributes zero to its slot.
        return Objects.hash(
            paymentOptionsInternal,
            currentBalance,
            minimumTopUp,
            maximumTopUp,
            topUpRequestId,
            ledgerPosition,
            healthStatus,
            primaryAutoloadConfig);
    }
}
