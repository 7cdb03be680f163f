package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Turns SDK errors into exceptions and back, for code that throws.
 */
public class ExceptionToErrorConverter {

    public static final String DOMAIN_EXCEPTION = "exception";

    @Nonnull
    public ConvertedErrorException convertErrorToException(@Nonnull final Error error) {
        return new ConvertedErrorException(error);
    }

    /**
     * A ConvertedErrorException gives back the error it carries; any other exception becomes
     * exception/900 with the exception's message.
     */
    @Nonnull
    public Error convertExceptionToError(@Nonnull final Exception exception) {
        if (exception instanceof ConvertedErrorException) {
            return ((ConvertedErrorException) exception).getError();
        }
        return new Error(DOMAIN_EXCEPTION, 900, exception.getMessage());
    }
}
