package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Where the SDK reports errors it handles itself. No error reporting service is in this build, so
 * nothing is sent.
 */
public class ErrorLogger {

    public void logSDKError(@Nonnull final Error error) {
    }
}
