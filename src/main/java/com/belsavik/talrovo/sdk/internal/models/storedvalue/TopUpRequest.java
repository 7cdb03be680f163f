/*
 * Immutable top-up request holding a ledger position, a reason, optional transaction metadata and
 * an svaId. TopUpStoredValueRequestV2 carries it alongside a 3DS request.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpRequest {
    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String reason;
    @Nullable
    private final TopUpRequestMetadata transactionMetadata;
    @Nonnull
    private final String svaId;

    /**
     * Stores the four arguments as given; only transactionMetadata may be null.
     */
    public TopUpRequest(
            @Nonnull final String ledgerPosition,
            @Nonnull final String reason,
            @Nullable final TopUpRequestMetadata transactionMetadata,
            @Nonnull final String svaId) {
        this.ledgerPosition = ledgerPosition;
        this.reason = reason;
        this.transactionMetadata = transactionMetadata;
        this.svaId = svaId;
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nullable
    public TopUpRequestMetadata getTransactionMetadata() {
        // Returns null when the request was built without metadata.
        return transactionMetadata;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpRequest that = (TopUpRequest) object;
        // The three non-null strings are compared directly and the metadata through
        // Objects.equals, so two requests that both lack metadata can still be equal.
        return ledgerPosition.equals(that.ledgerPosition)
            && reason.equals(that.reason)
            && Objects.equals(transactionMetadata, that.transactionMetadata)
            && svaId.equals(that.svaId);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal requests hash alike.
        return Objects.hash(ledgerPosition, reason, transactionMetadata, svaId);
    }
}
