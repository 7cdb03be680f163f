package com.belsavik.talrovo.sdk.helpers.comparators;

import java.util.Comparator;

/**
 * Used for comparing nulls in sorting methods. Simply allows null comparisons and treats nulls as
 * equivalent.
 */
class NullComparator implements Comparator<Object> {

    /**
     * Nulls compare equal to each other, and a null first argument sorts after any non-null one.
     */
    @Override
    public int compare(final Object o1, final Object o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            // A null first argument is ordered after a non-null second.
            return 1;
        } else {
            // if o2 == null or doesn't match o1
            return -1;
        }
    }
}
