/*
 * Groups the autoload settings: a threshold range, an amount range and two lists of allowed step
 * values. The object only stores what the constructor receives and compares it by value. It does
 * not check that list entries fall inside the ranges.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AutoloadConfig {

    @Nonnull
    private final AutoloadThresholdRestrictions thresholds;
    @Nonnull
    private final AutoloadAmountRestrictions limits;
    /**
     * Both lists are kept as passed, not copied, so later changes made through the caller's
     * reference show up here and change equals and hashCode.
     */
    @Nonnull
    private final List<Long> autoloadIncrements;
    @Nonnull
    private final List<Long> autoloadThresholdIncrements;

    public AutoloadConfig(
        @Nonnull final AutoloadThresholdRestrictions thresholds,
        @Nonnull final AutoloadAmountRestrictions limits,
        @Nonnull final List<Long> autoloadIncrements,
        @Nonnull final List<Long> autoloadThresholdIncrements
    ) {
        this.thresholds = thresholds;
        this.limits = limits;
        this.autoloadIncrements = autoloadIncrements;
        this.autoloadThresholdIncrements = autoloadThresholdIncrements;
    }

    @Nonnull
    public AutoloadThresholdRestrictions getThresholds() {
        return thresholds;
    }

    @Nonnull
    public AutoloadAmountRestrictions getLimits() {
        return limits;
    }

    @Nonnull
    public List<Long> getAutoloadIncrements() {
        return autoloadIncrements;
    }

    @Nonnull
    public List<Long> getAutoloadThresholdIncrements() {
        return autoloadThresholdIncrements;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final AutoloadConfig that = (AutoloadConfig) obj;
        // List equality is ordered, so two configs holding the same values in a different order
        // are unequal.
        return Objects
            .equals(thresholds, that.thresholds)
            && Objects
            .equals(limits, that.limits)
            && Objects
            .equals(autoloadIncrements, that.autoloadIncrements)
            && Objects
            .equals(autoloadThresholdIncrements, that.autoloadThresholdIncrements);
    }

    @Override
    public int hashCode() {
        // Combines the two nested restriction hashes with the two list hashes, matching the fields
        // that equals compares.
        return Objects
            .hash(thresholds, limits, autoloadIncrements,
                autoloadThresholdIncrements);
    }
}
