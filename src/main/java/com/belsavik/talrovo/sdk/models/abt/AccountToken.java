package com.belsavik.talrovo.sdk.models.abt;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An account token tracks travel eligibility.
 */
public class AccountToken {
    @Nonnull private final String tokenId;
    @Nonnull private final String travelEligibility;
    @Nonnull private final String mediaType;
    @Nullable private final String inventoryControlNumber;
    private final boolean linkedToStoredValue;
    private final boolean primaryTapAndRideToken;
    @Nullable private final String hierarchy;
    @Nullable private final String label;
    /**
     * Entitlements and passes are kept as passed in. Equality follows their element order and each
     * element's own equals.
     */
    @Nonnull private final List<EntitlementSummary> entitlements;
    @Nonnull private final List<Pass> passes;
    @Nullable private final EMVTokenInfo emvTokenInfo;

    /**
     * Constructs an <code>AccountToken</code> object.
     *
     * @param tokenId the ID associated with this token.
     * @param travelEligibility the travel eligibility of this token.
     * @param mediaType the type of media of this token.
     * @param inventoryControlNumber the inventory control number assigned to this token.
     * @param linkedToStoredValue whether this token is linked to stored value.
     * @param primaryTapAndRideToken whether this token is the primary token for Tap and Ride use.
     * @param hierarchy the hierarchy of this token.
     * @param label the label of this token.
     * @param entitlements a <code>List</code> containing entitlements of this token.
     * @param passes a <code>List</code> containing passes of this token.
     * @param emvTokenInfo EMV information of this token.
     */
    public AccountToken(@Nonnull String tokenId,
                        @Nonnull String travelEligibility,
                        @Nonnull String mediaType,
                        @Nullable String inventoryControlNumber,
                        boolean linkedToStoredValue,
                        boolean primaryTapAndRideToken,
                        @Nullable String hierarchy,
                        @Nullable String label,
                        @Nonnull List<EntitlementSummary> entitlements,
                        @Nonnull List<Pass> passes,
                        @Nullable EMVTokenInfo emvTokenInfo) {
        // Nothing is checked here. The @Nonnull and @Nullable markers are not enforced at run
        // time, so a null passed for a @Nonnull field is stored.
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlements = entitlements;
        this.passes = passes;
        this.emvTokenInfo = emvTokenInfo;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public String getTravelEligibility() {
        return travelEligibility;
    }

    @Nonnull
    public String getMediaType() {
        return mediaType;
    }

    @Nullable
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    public boolean isPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public List<EntitlementSummary> getEntitlements() {
        return entitlements;
    }

    @Nonnull
    public List<Pass> getPasses() {
        return passes;
    }

    /**
     * This may be null, so callers must check it before reading its fields.
     */
    @Nullable
    public EMVTokenInfo getEMVTokenInfo() {
        return emvTokenInfo;
    }

    /** @return whether this object is equal to the specified object. */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        AccountToken that = (AccountToken) o;
        // The order of these checks affects only speed, not the result. Object fields go through
        // Objects.equals, so two nulls match.
        return linkedToStoredValue == that.linkedToStoredValue &&
                primaryTapAndRideToken == that.primaryTapAndRideToken &&
                Objects.equals(tokenId, that.tokenId) &&
                Objects.equals(travelEligibility, that.travelEligibility) &&
                Objects.equals(mediaType, that.mediaType) &&
                Objects.equals(inventoryControlNumber, that.inventoryControlNumber) &&
                Objects.equals(hierarchy, that.hierarchy) &&
                Objects.equals(label, that.label) &&
                Objects.equals(entitlements, that.entitlements) &&
                Objects.equals(passes, that.passes) &&
                Objects.equals(emvTokenInfo, that.emvTokenInfo);
    }

    /** @return a hash code for this object. */
    @Override
    public int hashCode() {
        // These are the same eleven fields that equals compares, so equal tokens always hash
        // alike. When adding a field, update both lists together.
        return Objects.hash(tokenId,
                travelEligibility,
                mediaType,
                inventoryControlNumber,
                linkedToStoredValue,
                primaryTapAndRideToken,
                hierarchy,
                label,
                entitlements,
                passes,
                emvTokenInfo);
    }
}
