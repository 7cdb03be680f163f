/*
 * Wraps an ordered list of criteria steps and compares by that list, so two instances are equal
 * only when they hold equal steps in the same order.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The steps a product lookup filters by, in order.
 */
public class Criteria {

    @Nonnull
    private final List<CriteriaData> criteriaData;

    public Criteria(@Nonnull final List<CriteriaData> criteriaData) {
        // The stored list is whatever ImmutableLists.copyOf returns for the argument; equals and
        // hashCode read only that list.
        this.criteriaData = ImmutableLists.copyOf(criteriaData);
    }

    @Nonnull
    public List<CriteriaData> getCriteriaData() {
        return criteriaData;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The same-class check keeps a subclass from comparing equal. The list comparison then
        // goes element by element through CriteriaData.equals.
        return o != null && getClass() == o.getClass() && criteriaData.equals(((Criteria) o).criteriaData);
    }

    @Override
    public int hashCode() {
        return criteriaData.hashCode();
    }
}
