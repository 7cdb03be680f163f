/*
 * Mutable bean holding a starts value and an integer list called seed, with null-safe equality and
 * hashing over both.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.List;

public class VisVal {

    private Integer starts;

    private List<Integer> seed;

    public Integer getStarts() {
        return starts;
    }

    public void setStarts(final Integer starts) {
        this.starts = starts;
    }

    public List<Integer> getSeed() {
        return seed;
    }

    public void setSeed(final List<Integer> seed) {
        this.seed = seed;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final VisVal visVal = (VisVal) o;
        if (starts != null ? !starts.equals(visVal.starts) : visVal.starts != null) {
            return false;
        }
        // The lists compare element by element in order, and a null list matches only another
        // null.
        return seed != null ? seed.equals(visVal.seed) : visVal.seed == null;
    }

    @Override
    public int hashCode() {
        // With starts 2 and seed null, the hash is 31*2+0 = 62.
        int result = starts != null ? starts.hashCode() : 0;
        result = 31 * result + (seed != null ? seed.hashCode() : 0);
        return result;
    }

}
