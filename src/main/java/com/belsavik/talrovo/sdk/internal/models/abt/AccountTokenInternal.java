/*
 * Holds one account token's data as an immutable value: the constructor sets every field once, the
 * getters hand back those same references, and equals and hashCode compare and hash all ten
 * fields, so two tokens built from the same values can stand in for each other in sets and maps.
 * Nullability is marked only by annotations; nothing here checks it at run time.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AccountTokenInternal {
    @Nonnull private final String tokenId;
    @Nonnull private final String travelEligibility;
    @Nonnull private final String mediaType;
    @Nullable
    private final String inventoryControlNumber;
    private final boolean linkedToStoredValue;
    @Nullable private final String hierarchy;
    @Nullable private final String label;
    @Nonnull private final List<Entitlement> entitlements;
    @Nonnull private final List<PassInternal> passes;
    @Nullable private final EMVTokenInfo emvTokenInfo;

    /**
     * The two lists are stored as the caller's references, not copied, so later changes the caller
     * makes to them show through getEntitlements and getPasses and change what equals and hashCode
     * return.
     */
    public AccountTokenInternal(
            @Nonnull final String tokenId,
            @Nonnull final String travelEligibility,
            @Nonnull final String mediaType,
            @Nullable final String inventoryControlNumber,
            final boolean linkedToStoredValue,
            @Nullable final String hierarchy,
            @Nullable final String label,
            @Nonnull final List<Entitlement> entitlements,
            @Nonnull final List<PassInternal> passes,
            @Nullable final EMVTokenInfo emvTokenInfo) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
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

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    @Nonnull
    public List<PassInternal> getPasses() {
        return passes;
    }

    @Nullable
    public EMVTokenInfo getEMVTokenInfo() {
        return emvTokenInfo;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals an AccountTokenInternal, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AccountTokenInternal that = (AccountTokenInternal) obj;
        // The boolean is compared first, so a mismatch there skips every string and list
        // comparison; tokenId, travelEligibility, mediaType and both lists are dereferenced
        // directly and must be non-null as annotated, while the four nullable fields go through
        // Objects.equals, which treats two nulls as equal.
        return linkedToStoredValue == that.linkedToStoredValue &&
                tokenId.equals(that.tokenId) &&
                travelEligibility.equals(that.travelEligibility) &&
                mediaType.equals(that.mediaType) &&
                Objects.equals(inventoryControlNumber, that.inventoryControlNumber) &&
                Objects.equals(hierarchy, that.hierarchy) &&
                Objects.equals(label, that.label) &&
                entitlements.equals(that.entitlements) &&
                passes.equals(that.passes) &&
                Objects.equals(emvTokenInfo, that.emvTokenInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal tokens always get equal
        // hashes; Objects.hash boxes the boolean and gives a null field the hash 0, so a token
        // without a label or EMV info still hashes without throwing.
        return Objects.hash(
                tokenId,
                travelEligibility,
                mediaType,
                inventoryControlNumber,
                linkedToStoredValue,
                hierarchy,
                label,
                entitlements,
                passes,
                emvTokenInfo);
    }
}
