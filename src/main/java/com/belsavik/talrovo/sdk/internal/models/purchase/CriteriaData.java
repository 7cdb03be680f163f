/*
 * Pairs a step id with its value and compares by both, so instances can be compared and hashed
 * inside lists.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * One step of a product lookup's criteria: its id and its value, a string or a list of strings.
 */
public class CriteriaData {

    @Nonnull
    private final String stepId;
    /**
     * Typed as Object, so nothing here stops a value of another type; equality uses the value's
     * own equals.
     */
    @Nonnull
    private final Object value;

    public CriteriaData(@Nonnull final String stepId, @Nonnull final Object value) {
        this.stepId = stepId;
        this.value = value;
    }

    @Nonnull
    public String getStepId() {
        return stepId;
    }

    @Nonnull
    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final CriteriaData that = (CriteriaData) o;
        // A String value never equals a List value, even a list holding that one string: "a" and
        // ["a"] differ.
        return stepId.equals(that.stepId) && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stepId, value);
    }
}
