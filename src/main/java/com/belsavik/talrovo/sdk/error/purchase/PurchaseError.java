package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "purchase" domain. The codes' descriptions point to the SDK's error-handling page.
 */
public class PurchaseError extends com.belsavik.talrovo.sdk.error.Error {

    public static final String DOMAIN_PURCHASE = "purchase";

    public static final int CODE_NO_ORDER_FOUND_WITH_GIVEN_ID = 300;
    public static final int CODE_NO_PRODUCTS_SELECTED = 301;
    public static final int CODE_PRODUCTS_REQUIRE_USER_ACCOUNT = 302;
    public static final int CODE_NO_PAYMENT_OPTIONS_AVAILABLE = 303;
    public static final int CODE_FINALISE_ORDER_NOT_AVAILABLE = 304;
    public static final int CODE_NO_PRODUCTS_AVAILABLE = 305;
    public static final int CODE_STATIONS_REQUIRED = 306;
    public static final int CODE_INVALID_QUANTITY = 307;
    public static final int CODE_PRODUCT_NOT_IN_ORDER = 308;
    public static final int CODE_MAX_QUANTITY_EXCEEDED = 309;

    public static final String DESCRIPTION_SEE_HANDLING_ERRORS =
            "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.";

    public PurchaseError(@Nonnull final Integer code, @Nullable final String description) {
        this(code, description, null);
    }

    public PurchaseError(
            @Nonnull final Integer code,
            @Nullable final String description,
            @Nullable final com.belsavik.talrovo.sdk.error.Error cause
    ) {
        super(DOMAIN_PURCHASE, code, description, cause);
    }

    /**
     * The error for a code, with the description pointing to the error-handling page.
     */
    @Nonnull
    public static PurchaseError of(final int code) {
        return new PurchaseError(code, DESCRIPTION_SEE_HANDLING_ERRORS);
    }

    /**
     * Code 900: something the purchase code did not expect, with its cause.
     */
    @Nonnull
    public static PurchaseError unexpectedError(@Nullable final com.belsavik.talrovo.sdk.error.Error cause) {
        return new PurchaseError(900, DESCRIPTION_SEE_HANDLING_ERRORS, cause);
    }

    /**
     * Returns a purchase error as it is; errors from other domains are wrapped in a PurchaseError
     * with code 200 (HTTP errors) or 900 (anything else).
     */
    @Nonnull
    public static <T> JobResult<T> errorAsFailureResult(@Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        if (DOMAIN_PURCHASE.equals(cause.getDomain())) {
            return JobResult.failureResult(cause);
        }
        if (cause.containsErrorDomain("network.http")) {
            return JobResult.failureResult(new PurchaseError(200, DESCRIPTION_SEE_HANDLING_ERRORS, cause));
        }
        return JobResult.failureResult(unexpectedError(cause));
    }
}
