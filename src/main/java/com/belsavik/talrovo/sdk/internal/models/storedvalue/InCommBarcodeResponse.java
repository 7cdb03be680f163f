/*
 * Holds a barcode string and an expiration value stored as a long, and compares them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InCommBarcodeResponse {

    @Nonnull
    private final String barcode;
    /**
     * Kept as a raw long; this class does not convert or interpret it.
     */
    private final long expirationDate;

    public InCommBarcodeResponse(
        @Nonnull final String barcode,
        final long expirationDate
    ) {
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    @Nonnull
    public String getBarcode() {
        return barcode;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcodeResponse that = (InCommBarcodeResponse) o;
        // The barcode goes through Objects.equals and the expiration through ==, so both must
        // match exactly.
        return Objects.equals(barcode, that.barcode)
            && expirationDate == that.expirationDate;
    }

    @Override
    public int hashCode() {
        // expirationDate is boxed to Long before it is hashed with the barcode.
        return Objects.hash(barcode, expirationDate);
    }
}
