/*
 * Groups a request body with a brand identifier, an authorisation token and a map of header names
 * to values, as an immutable value with equality over all four fields. The header map is passed
 * through ImmutableMaps.copyOf at construction, while the other references are kept as passed.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableMaps;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

public class ExternalPaymentRequest {

    @Nonnull
    private final ExternalPaymentRequestBody body;
    @Nonnull
    private final String fullBrandId;
    @Nonnull
    private final String paymentAuthorisationToken;
    @Nonnull
    private final Map<String, String> headers;

    public ExternalPaymentRequest(
            @Nonnull final ExternalPaymentRequestBody body,
            @Nonnull final String fullBrandId,
            @Nonnull final String paymentAuthorisationToken,
            @Nonnull final Map<String, String> headers) {
        this.body = body;
        this.fullBrandId = fullBrandId;
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        // Headers are the only constructor argument not stored directly; getHeaders, equals and
        // hashCode all work on what ImmutableMaps.copyOf returns rather than on the caller's map.
        this.headers = ImmutableMaps.copyOf(headers);
    }

    @Nonnull
    public ExternalPaymentRequestBody getBody() {
        return body;
    }

    @Nonnull
    public String getFullBrandId() {
        return fullBrandId;
    }

    @Nonnull
    public String getPaymentAuthorisationToken() {
        return paymentAuthorisationToken;
    }

    @Nonnull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExternalPaymentRequest that = (ExternalPaymentRequest) o;
        // All four fields are compared with equals directly, so a null in any of them would make
        // equals throw. Header maps compare by entries, not by order.
        return body.equals(that.body)
                && fullBrandId.equals(that.fullBrandId)
                && paymentAuthorisationToken.equals(that.paymentAuthorisationToken)
                && headers.equals(that.headers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(body, fullBrandId, paymentAuthorisationToken, headers);
    }

}
