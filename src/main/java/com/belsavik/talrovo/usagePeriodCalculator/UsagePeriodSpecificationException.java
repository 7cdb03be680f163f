package com.belsavik.talrovo.usagePeriodCalculator;

/**
 * A usage period specification that can't be read or applied (an unknown unit or alignment, a
 * duration that is not positive).
 */
public class UsagePeriodSpecificationException extends Exception {

    public UsagePeriodSpecificationException(final String message) {
        super(message);
    }
}
