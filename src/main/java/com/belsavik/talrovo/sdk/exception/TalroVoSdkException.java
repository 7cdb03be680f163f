package com.belsavik.talrovo.sdk.exception;

/**
 * Thrown when the app hands the SDK something it can't use, such as a builder without a required value.
 */
public class TalroVoSdkException extends RuntimeException {

    public TalroVoSdkException(final String message) {
        super(message);
    }
}
