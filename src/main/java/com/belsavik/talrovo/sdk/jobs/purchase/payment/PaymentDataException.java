package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Payment data that cannot be paid with; it carries the purchase error to report.
 */
public class PaymentDataException extends ConvertedErrorException {

    public PaymentDataException(@Nonnull final Error error) {
        super(error);
    }
}
