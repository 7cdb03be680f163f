/*
 * Reports JSON that could not be read or written as a json-domain error; every instance gets code
 * 100 and only a description.
 */
package com.belsavik.talrovo.sdk.error.json;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * JSON that could not be read or written.
 */
public class JsonError extends Error {

    public static final String DOMAIN_JSON = "json";

    public static final Integer CODE_JSON_PARSING_FAILED = 100;

    public JsonError(@Nullable final String description) {
        super(DOMAIN_JSON, CODE_JSON_PARSING_FAILED, description);
    }
}
