/*
 * Describes what a new-card payment form must collect: a map keyed by country code-like strings to
 * lists of state values, the names of required fields, and whether the card may be saved. It is
 * Serializable, and the constructor stores the given map and list references without copying them.
 * Equality compares all three values.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class NewCardPaymentOption implements Serializable {

    @Nonnull private final Map<String, List<String>> countriesRequiringState;
    @Nonnull private final List<String> requiredFields;
    private final boolean canSave;

    /**
     * Both collections are stored as passed, so later changes the caller makes to them show
     * through the getters and affect equals and hashCode.
     */
    public NewCardPaymentOption(
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            @Nonnull final List<String> requiredFields,
            final boolean canSave) {
        this.countriesRequiringState = countriesRequiringState;
        this.requiredFields = requiredFields;
        this.canSave = canSave;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    public boolean canSave() {
        return canSave;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final NewCardPaymentOption that = (NewCardPaymentOption) o;
        return countriesRequiringState.equals(that.countriesRequiringState) &&
               requiredFields.equals(that.requiredFields) &&
               canSave == that.canSave;
    }

    @Override
    public int hashCode() {
        return Objects.hash(countriesRequiringState, requiredFields, canSave);
    }
}
