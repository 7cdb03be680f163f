/*
 * Holds a finished HTTP exchange as immutable response headers, raw body bytes and a status code;
 * the two-argument constructor fills in an empty header map.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Model to represent a completed request with response headers.
 */
public class HttpResponse {

    @Nonnull
    private final Map<String, String> responseHeaders;
    @Nonnull
    private final byte[] responseBody;

    private final int statusCode;

    public HttpResponse(
            @Nonnull final Map<String, String> responseHeaders,
            @Nonnull final byte[] responseBody,
            final int statusCode) {
        this.responseHeaders = responseHeaders;
        // The array is kept by reference, and getResponseBody returns that same array, so writes
        // to it change what equals and hashCode see.
        this.responseBody = responseBody;
        this.statusCode = statusCode;
    }

    public HttpResponse(
            @Nonnull final byte[] responseBody,
            final int statusCode) {
        this(Collections.emptyMap(), responseBody, statusCode);
    }

    @Nonnull
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Nonnull
    public byte[] getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final HttpResponse that = (HttpResponse) o;
        // Arrays.equals compares the body contents, because plain array equals would only match
        // the very same array object.
        return statusCode == that.statusCode && Arrays.equals(responseBody, that.responseBody) && Objects
                .equals(responseHeaders, that.responseHeaders);
    }

    @Override
    public int hashCode() {
        // With an empty header map, an empty body and status 200: Objects.hash gives 31*(31+0)+200
        // = 1161, times 31 is 35991, and adding Arrays.hashCode of an empty array (1) gives 35992.
        return Objects.hash(responseHeaders, statusCode) * 31 + Arrays.hashCode(responseBody);
    }
}
