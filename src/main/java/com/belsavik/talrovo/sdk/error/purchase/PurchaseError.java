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
    public static final int CODE_FAILED_MAKING_PAYMENT = 310;
    public static final int CODE_ADDRESS_VERIFICATION_FAILED = 311;
    public static final int CODE_SECURITY_CODE_INCORRECT = 312;
    public static final int CODE_EXPIRED_CARD = 313;
    public static final int CODE_PAYMENT_DECLINED = 314;
    public static final int CODE_PAN_INVALID = 315;
    public static final int CODE_PAYMENT_TYPE_UNSUPPORTED_BY_API = 316;
    public static final int CODE_SPLIT_PAYMENT_NOT_SUPPORTED = 317;
    public static final int CODE_AMOUNT_ABOVE_INTEGER_MAX = 318;
    public static final int CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT = 319;
    public static final int CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE = 320;
    /** The order is being paid, or has been paid, already. */
    public static final int CODE_PAYMENT_IN_PROGRESS = 321;
    /** Nothing was typed into a secure text field the payment needs. */
    public static final int CODE_CARD_DETAILS_MISSING = 322;
    public static final int CODE_SAVE_CARD_INFO_NOT_FOUND = 323;
    /** Cards are saved for a logged-in account whose payment options allow it. */
    public static final int CODE_SAVE_CARD_NOT_AVAILABLE = 324;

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
     * Code 315: the card number fails the Luhn check.
     */
    @Nonnull
    public static PurchaseError panInvalidError(@Nullable final com.belsavik.talrovo.sdk.error.Error cause) {
        return new PurchaseError(CODE_PAN_INVALID, DESCRIPTION_SEE_HANDLING_ERRORS, cause);
    }

    /**
     * Code 316: the payment data is of a kind the payment call cannot take.
     */
    @Nonnull
    public static PurchaseError paymentTypeUnsupportedByApiError() {
        return of(CODE_PAYMENT_TYPE_UNSUPPORTED_BY_API);
    }

    /**
     * As {@link #errorAsFailureResult(com.belsavik.talrovo.sdk.error.Error)}, keeping the time the
     * failed call spent on the network.
     */
    @Nonnull
    public static <T> JobResult<T> errorAsFailureResult(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error cause, @Nullable final Long networkingDurationMillis) {
        return JobResult.failureResult(PurchaseError.<T>errorAsFailureResult(cause).getFailure(), networkingDurationMillis);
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
