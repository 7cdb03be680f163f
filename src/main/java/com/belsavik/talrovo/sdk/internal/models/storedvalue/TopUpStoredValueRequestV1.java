/*
 * Immutable top-up body carrying the amount to add, the list of payments that fund it, a reason, a
 * request reference, the ledger position, the svaId and the user identity. All seven fields are
 * required, and equals and hashCode cover every one of them, so two requests match only when each
 * field matches.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpStoredValueRequestV1 {

    @Nonnull
    private final Money amount;
    @Nonnull
    private final List<Payment> payments;
    @Nonnull
    private final String reason;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String svaId;
    @Nonnull
    private final UserIdentity userIdentity;

    /**
     * Assigns each argument unchanged; the payments list is stored by reference, so changes the
     * caller makes to it afterwards alter this request's equals and hashCode results.
     */
    public TopUpStoredValueRequestV1(
            @Nonnull final Money amount,
            @Nonnull final List<Payment> payments,
            @Nonnull final String reason,
            @Nonnull final String requestReference,
            @Nonnull final String ledgerPosition,
            @Nonnull final String svaId,
            @Nonnull final UserIdentity userIdentity) {
        this.amount = amount;
        this.payments = payments;
        this.reason = reason;
        this.requestReference = requestReference;
        this.ledgerPosition = ledgerPosition;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    @Nonnull
    public Money getAmount() {
        return amount;
    }

    @Nonnull
    public List<Payment> getPayments() {
        return payments;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpStoredValueRequestV1 that = (TopUpStoredValueRequestV1) object;
        // Every field is non-null, so each is compared with its own equals and no null handling is
        // needed. The payments lists match only when both hold equal payments in the same order.
        return amount.equals(that.amount)
            && payments.equals(that.payments)
            && reason.equals(that.reason)
            && requestReference.equals(that.requestReference)
            && ledgerPosition.equals(that.ledgerPosition)
            && svaId.equals(that.svaId)
            && userIdentity.equals(that.userIdentity);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal requests always produce
        // equal hash codes.
        return Objects
            .hash(amount, payments, reason, requestReference, ledgerPosition, svaId, userIdentity);
    }
}
