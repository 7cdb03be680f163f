package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Failures while validating promotion codes.
 */
public final class PromotionValidationError {

    private PromotionValidationError() {
    }

    /**
     * Carries a failure out of a step of the validation to the job that reports it.
     */
    public static class PromotionDomainException extends RuntimeException {

        @Nonnull
        private final Error failure;

        public PromotionDomainException(@Nonnull final Error failure) {
            super(failure.getDescription());
            this.failure = failure;
        }

        @Nonnull
        public Error getFailure() {
            return failure;
        }
    }
}
