/*
 * Holds a barcode payload fixed at construction and returns that same string on every call, with
 * no encoding of its own.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import javax.annotation.Nonnull;

/**
 * The text an active ticket's barcode encodes.
 */
public class BarcodeInternalGenerator {

    @Nonnull
    private final String payload;

    public BarcodeInternalGenerator(@Nonnull final String payload) {
        this.payload = payload;
    }

    @Nonnull
    public String generateBarcodePayload() {
        return payload;
    }
}
