/*
 * Holds one barcode token as an immutable value whose fields are set once by the constructor and
 * read through getters; equals and hashCode use all six fields, so two tokens that differ only in
 * issueVersion, for example 1 and 2 with the same tokenId, count as different.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BarcodeTokenInternal {
    @Nonnull private final String tokenId;
    /**
     * A primitive long, so it is always present; the constructor accepts any value, including zero
     * and negative numbers.
     */
    private final long issueVersion;
    @Nonnull private final String travelEligibility;
    @Nullable private final String label;
    @Nullable private final String hierarchy;
    @Nonnull private final String payloadData;

    public BarcodeTokenInternal(
            @Nonnull final String tokenId,
            final long issueVersion,
            @Nonnull final String travelEligibility,
            @Nullable final String label,
            @Nullable final String hierarchy,
            @Nonnull final String payloadData) {
        this.tokenId = tokenId;
        this.issueVersion = issueVersion;
        this.travelEligibility = travelEligibility;
        this.label = label;
        this.hierarchy = hierarchy;
        this.payloadData = payloadData;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    public long getIssueVersion() {
        return issueVersion;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nonnull
    public String getPayloadData() {
        return payloadData;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final BarcodeTokenInternal that = (BarcodeTokenInternal) obj;
        // The long is compared with == before the strings; every string, including those marked
        // @Nonnull, goes through Objects.equals, so equals does not throw even if a required field
        // holds null.
        return issueVersion == that.issueVersion &&
                Objects.equals(tokenId, that.tokenId) &&
                Objects.equals(travelEligibility, that.travelEligibility) &&
                Objects.equals(label, that.label) &&
                Objects.equals(hierarchy, that.hierarchy) &&
                Objects.equals(payloadData, that.payloadData);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes issueVersion to a Long, whose hash XORs the high and low 32 bits, so
        // versions that differ only above bit 31 still change the hash.
        return Objects.hash(
                tokenId,
                issueVersion,
                travelEligibility,
                label,
                hierarchy,
                payloadData);
    }
}
