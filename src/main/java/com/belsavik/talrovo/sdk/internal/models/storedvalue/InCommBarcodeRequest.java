/*
 * Carries the values for a barcode request: a brand, a request reference, the user's identity and
 * email, the UPC, the biller id and a Restrictions object. All seven fields are required and
 * final, and the constructor sets them once without checks. Equality compares all seven using each
 * field's own equals, and hashing uses the same set.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InCommBarcodeRequest {

    @Nonnull
    private final String brand;
    @Nonnull
    private final String requestReference;
    @Nonnull
    private final UserIdentity userIdentity;
    @Nonnull
    private final String upc;
    @Nonnull
    private final String billerId;
    @Nonnull
    private final Restrictions restrictions;
    @Nonnull
    private final String userEmail;

    /**
     * The parameters follow the field order, with userEmail last, after restrictions.
     */
    public InCommBarcodeRequest(
        @Nonnull final String brand,
        @Nonnull final String requestReference,
        @Nonnull final UserIdentity userIdentity,
        @Nonnull final String upc,
        @Nonnull final String billerId,
        @Nonnull final Restrictions restrictions,
        @Nonnull final String userEmail
    ) {
        this.brand = brand;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
        this.upc = upc;
        this.billerId = billerId;
        this.restrictions = restrictions;
        this.userEmail = userEmail;
    }

    @Nonnull
    public String getBrand() {
        return brand;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getUpc() {
        return upc;
    }

    @Nonnull
    public String getBillerId() {
        return billerId;
    }

    @Nonnull
    public Restrictions getRestrictions() {
        return restrictions;
    }

    @Nonnull
    public String getUserEmail() {
        return userEmail;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcodeRequest that = (InCommBarcodeRequest) o;
        // Each field is compared with a direct equals call, so each of this object's fields must
        // be non-null as annotated or a NullPointerException is thrown.
        return brand.equals(that.brand)
            && requestReference.equals(that.requestReference)
            && userIdentity.equals(that.userIdentity)
            && upc.equals(that.upc)
            && billerId.equals(that.billerId)
            && restrictions.equals(that.restrictions)
            && userEmail.equals(that.userEmail);
    }

    @Override
    public int hashCode() {
        // Built from the same seven fields as equals, so equal requests get equal hash codes.
        return Objects.hash(brand, requestReference, userIdentity, upc, billerId, restrictions,
            userEmail);
    }
}
