package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nonnull;

/**
 * Carries an SDK error through code that reports failures by throwing.
 */
public class ConvertedErrorException extends Exception {

    @Nonnull
    private final Error error;

    public ConvertedErrorException(@Nonnull final Error error) {
        super(error.getRecursiveErrorDescription());
        this.error = error;
    }

    @Nonnull
    public Error getError() {
        return error;
    }
}
