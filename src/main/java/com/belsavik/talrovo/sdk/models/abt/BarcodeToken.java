package com.belsavik.talrovo.sdk.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents a barcode token with its travel eligibility.
 */
public class BarcodeToken {
    @Nonnull private final String tokenId;
    @Nonnull private final String travelEligibility;
    @Nullable private final String label;

    /**
     * Constructs a <code>BarcodeToken</code> object.
     *
     * @param tokenId the token ID.
     * @param travelEligibility the travel eligibility of this token.
     * @param label the label of this token.
     */
    public BarcodeToken(@Nonnull String tokenId,
                        @Nonnull String travelEligibility,
                        @Nullable String label) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.label = label;
    }

    /** @return the ID of this token. */
    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    /** @return the travel eligibility of this token. */
    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    /** @return the label of this token. */
    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        BarcodeToken that = (BarcodeToken) o;
        // equals is called directly on tokenId and travelEligibility, so both must be non-null or
        // this throws NullPointerException. Only label is null-tolerant.
        return tokenId.equals(that.tokenId) &&
                travelEligibility.equals(that.travelEligibility) &&
                Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts the null label, which keeps hashCode consistent with equals.
        return Objects.hash(tokenId, travelEligibility, label);
    }
}
