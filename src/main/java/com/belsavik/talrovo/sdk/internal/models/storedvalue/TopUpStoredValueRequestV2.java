/*
 * Immutable pairing of a 3DS authentication request with a TopUpRequest, compared and hashed by
 * both parts.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A top-up request body. This object composes both the Auth3DSRequest and
 * TopUpRequest into a single object.
 */
public class TopUpStoredValueRequestV2 {

    @Nonnull
    private final Auth3DSRequest auth3dsRequest;
    @Nonnull
    private final TopUpRequest topUpRequest;

    /**
     * Stores both parts by reference; equality of the whole depends on Auth3DSRequest's equals and
     * on TopUpRequest's, which compares ledger position, reason, metadata and svaId.
     */
    public TopUpStoredValueRequestV2(
            @Nonnull final Auth3DSRequest auth3dsRequest,
            @Nonnull final TopUpRequest topUpRequest) {
        this.auth3dsRequest = auth3dsRequest;
        this.topUpRequest = topUpRequest;
    }

    @Nonnull
    public Auth3DSRequest getAuth3dsRequest() {
        return auth3dsRequest;
    }

    @Nonnull
    public TopUpRequest getTopUpRequest() {
        return topUpRequest;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final TopUpStoredValueRequestV2 that = (TopUpStoredValueRequestV2) object;
        // Objects.equals is used even though both fields are declared non-null, so a null passed
        // in anyway compares without throwing.
        return Objects.equals(auth3dsRequest, that.auth3dsRequest)
            && Objects.equals(topUpRequest, that.topUpRequest);
    }

    @Override
    public int hashCode() {
        return Objects.hash(auth3dsRequest, topUpRequest);
    }
}
