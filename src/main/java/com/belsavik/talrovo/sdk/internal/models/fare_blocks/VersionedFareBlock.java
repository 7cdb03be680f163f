/*
 * Groups a list of FareBlock rules and a list of SelectableFareBlock entries under an optional
 * validFrom string and a retail SDK flag. The values are stored as passed, and the lists are
 * returned as the same references. Equality is by value across all four fields and delegates to
 * FareBlock.equals and SelectableFareBlock.equals for the list elements.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class VersionedFareBlock {
    /**
     * validFrom is kept as a raw string with no parsing here, so equality on it is textual: two
     * strings naming the same moment in different formats are not equal.
     */
    @Nullable private final String validFrom;
    private final boolean enableForRetailSdk;
    @Nullable private final List<SelectableFareBlock> selectableFareBlocks;
    @Nullable private final List<FareBlock> rules;

    public VersionedFareBlock(
            @Nullable String validFrom,
            boolean enableForRetailSdk,
            @Nullable List<SelectableFareBlock> selectableFareBlocks,
            @Nullable List<FareBlock> rules) {
        this.validFrom = validFrom;
        this.enableForRetailSdk = enableForRetailSdk;
        this.selectableFareBlocks = selectableFareBlocks;
        this.rules = rules;
    }

    @Nullable
    public String getValidFrom() {
        return validFrom;
    }

    public boolean isEnabledForRetailSdk() {
        return enableForRetailSdk;
    }

    @Nullable
    public List<SelectableFareBlock> getSelectableFareBlocks() {
        return selectableFareBlocks;
    }

    @Nullable
    public List<FareBlock> getRules() {
        return rules;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VersionedFareBlock that = (VersionedFareBlock) o;
        // Through list equality this calls FareBlock.equals on every rule, so changing a rule's
        // externalId after construction changes the result of this method.
        return enableForRetailSdk == that.enableForRetailSdk &&
                Objects.equals(validFrom, that.validFrom) &&
                Objects.equals(selectableFareBlocks, that.selectableFareBlocks) &&
                Objects.equals(rules, that.rules);
    }

    @Override
    public int hashCode() {
        return Objects.hash(validFrom, enableForRetailSdk, selectableFareBlocks, rules);
    }
}
