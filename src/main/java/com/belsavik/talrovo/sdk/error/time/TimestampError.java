/*
 * Reports a timestamp that is not ISO-8601 as a timestamp-domain error; the single constructor
 * fixes code 100 and takes only the description.
 */
package com.belsavik.talrovo.sdk.error.time;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * A timestamp that is not ISO-8601.
 */
public class TimestampError extends Error {

    public static final String DOMAIN_TIMESTAMP = "timestamp";

    public static final Integer CODE_INVALID_TIMESTAMP = 100;

    public TimestampError(@Nullable final String description) {
        super(DOMAIN_TIMESTAMP, CODE_INVALID_TIMESTAMP, description);
    }
}
