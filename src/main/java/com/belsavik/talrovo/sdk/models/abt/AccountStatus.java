package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/** Contains status information about the tokens of an account. */
public class AccountStatus {
    /**
     * Both lists are stored exactly as passed in, so equals and hashCode follow whatever the lists
     * hold at the time they are called.
     */
    @Nonnull private final List<String> availableHierarchyTypes;
    @Nonnull private final List<String> usedLabels;
    private final boolean canEnrolBarcode;
    private final boolean isLabelRequired;
    /**
     * Neither count is range-checked, and the remaining count is not tied to the maximum; both
     * ints are stored as given.
     */
    private final int remainingSecondaryTokens;
    private final int maximumSecondaryTokens;

    /**
     * Constructs an <code>AccountStatus</code> object.
     *
     * @param availableHierarchyTypes a <code>List</code> that lists each hierarchy type.
     * @param usedLabels a <code>List</code> that contains all labels in use.
     * @param canEnrolBarcode whether you can enrol a barcode.
     * @param isLabelRequired whether a label is required.
     * @param remainingSecondaryTokens the number of secondary tokens that you can still acquire.
     * @param maximumSecondaryTokens the maximum number of secondary tokens allowed.
     */
    public AccountStatus(@Nonnull List<String> availableHierarchyTypes,
                         @Nonnull List<String> usedLabels,
                         boolean canEnrolBarcode,
                         boolean isLabelRequired,
                         int remainingSecondaryTokens,
                         int maximumSecondaryTokens) {
        this.availableHierarchyTypes = availableHierarchyTypes;
        this.usedLabels = usedLabels;
        this.canEnrolBarcode = canEnrolBarcode;
        this.isLabelRequired = isLabelRequired;
        this.remainingSecondaryTokens = remainingSecondaryTokens;
        this.maximumSecondaryTokens = maximumSecondaryTokens;
    }

    /** @return the available <code>List</code> of hierarchy types. */
    @Nonnull
    public List<String> getAvailableHierarchyTypes() {
        return availableHierarchyTypes;
    }

    /** @return the labels currently in use. */
    @Nonnull
    public List<String> getUsedLabels() {
        return usedLabels;
    }

    /** @return whether a barcode can be enrolled. */
    public boolean canEnrolBarcode() {
        return canEnrolBarcode;
    }

    /** @return whether a label is required. */
    public boolean isLabelRequired() {
        return isLabelRequired;
    }

    /** @return the number of secondary tokens that you can still acquire. */
    public int getRemainingSecondaryTokens() {
        return remainingSecondaryTokens;
    }

    /** @return the maximum number of secondary tokens that you can acquire. */
    public int getMaximumSecondaryTokens() {
        return maximumSecondaryTokens;
    }

    /** @return whether this object is equal to the specified object. */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        AccountStatus that = (AccountStatus) o;
        // Every field takes part. List equality depends on order, so two statuses with the same
        // labels in a different order are not equal.
        return Objects.equals(availableHierarchyTypes, that.availableHierarchyTypes) &&
                Objects.equals(usedLabels, that.usedLabels) &&
                canEnrolBarcode == that.canEnrolBarcode &&
                isLabelRequired == that.isLabelRequired &&
                remainingSecondaryTokens == that.remainingSecondaryTokens &&
                maximumSecondaryTokens == that.maximumSecondaryTokens;
    }

    /** @return a hash code for this object. */
    @Override
    public int hashCode() {
        // This must hash the same fields that equals compares. Objects.hash boxes the booleans and
        // ints and accepts nulls.
        return Objects.hash(availableHierarchyTypes,
                usedLabels,
                canEnrolBarcode,
                isLabelRequired,
                remainingSecondaryTokens,
                maximumSecondaryTokens);
    }
}
