/*
 * Holds one required form-factor string and two optional last-four strings, set once in the
 * constructor and exposed through getters. Equality and hash code both cover all three fields, so
 * two instances built from equal strings compare equal and hash alike.
 */
package com.belsavik.talrovo.sdk.models.abt;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Information about an EMV token.
 */
public class EMVTokenInfo {
    @Nonnull private final String formFactor;
    /**
     * May be null, and equals compares it with Objects.equals, so two null values count as equal.
     */
    @Nullable private final String fpanLast4;
    @Nullable private final String dpanLast4;

    /** Creates a <code>EMVTokenInfo</code> object. **/
    public EMVTokenInfo(@Nonnull String formFactor, @Nullable String fpanLast4, @Nullable String dpanLast4) {
        this.formFactor = formFactor;
        this.fpanLast4 = fpanLast4;
        this.dpanLast4 = dpanLast4;
    }

    @Nonnull public String getFormFactor() {
        return formFactor;
    }

    @Nullable public String getFpanLast4() {
        return fpanLast4;
    }

    @Nullable public String getDpanLast4() {
        return dpanLast4;
    }

    /** @return whether this object is equal to the specified object. */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;
        EMVTokenInfo that = (EMVTokenInfo) o;
        return Objects.equals(formFactor, that.formFactor) &&
                Objects.equals(fpanLast4, that.fpanLast4) &&
                Objects.equals(dpanLast4, that.dpanLast4);
    }

    /** @return a hash code for this object. */
    @Override
    public int hashCode() {
        // Objects.hash accepts null elements, so null last-four fields hash without error and stay
        // consistent with equals.
        return Objects.hash(formFactor, fpanLast4, dpanLast4);
    }
}
