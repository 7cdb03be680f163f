/*
 * Keeps the request inputs as an immutable value, with only inventoryControlNumber marked as
 * required, and compares and hashes requests on all four fields.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contains the various fields required for a Smart Card Association API Request.
 */
public class AssociateSmartCardRequest {
    @Nonnull
    private final String inventoryControlNumber;
    @Nullable
    private final String verificationCode;
    @Nullable
    private final String hierarchy;
    @Nullable
    private final String label;

    public AssociateSmartCardRequest(@Nonnull final String inventoryControlNumber,
                                     @Nullable final String verificationCode,
                                     @Nullable final String hierarchy,
                                     @Nullable final String label) {
        this.inventoryControlNumber = inventoryControlNumber;
        this.verificationCode = verificationCode;
        this.hierarchy = hierarchy;
        this.label = label;
    }

    @Nonnull
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    @Nullable
    public String getVerificationCode() {
        return verificationCode;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AssociateSmartCardRequest that = (AssociateSmartCardRequest) obj;
        // inventoryControlNumber is compared with its own equals and the three optional fields
        // with Objects.equals, so a request without a verification code only equals another
        // request that also has none.
        return inventoryControlNumber.equals(that.inventoryControlNumber) &&
                Objects.equals(verificationCode, that.verificationCode) &&
                Objects.equals(hierarchy, that.hierarchy) &&
                Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal requests hash alike; a null optional field
        // adds 0 to the hash.
        return Objects.hash(inventoryControlNumber, verificationCode, hierarchy, label);
    }
}
