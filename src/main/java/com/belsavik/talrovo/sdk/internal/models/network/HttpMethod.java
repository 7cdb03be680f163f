package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * The HTTP methods the SDK sends.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
