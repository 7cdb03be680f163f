package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

/**
 * The agreement under which the merchant may charge a saved card without the rider (MIT). No job
 * asks for one, so no reply carries it.
 */
public class MitAgreement {

    @Nonnull private final String agreementId;

    public MitAgreement(@Nonnull final String agreementId) {
        this.agreementId = agreementId;
    }

    @Nonnull
    public String getAgreementId() {
        return agreementId;
    }
}
