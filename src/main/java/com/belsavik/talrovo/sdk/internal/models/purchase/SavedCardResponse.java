/*
 * Describes a saved card by its token, its first six and last four digits, and an optional
 * merchant-initiated-transaction agreement. Every field is nullable and fixed at construction, so
 * a response may lack the token or the digits. Equality and hashing cover all four fields,
 * including the nested agreement.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class SavedCardResponse {
    @Nullable
    private final String token;
    @Nullable
    private final String firstSix;
    @Nullable
    private final String lastFour;
    /**
     * The agreement is compared with Objects.equals, so this part of equality depends on
     * MitAgreement's own equals. If that class does not override equals, two responses holding
     * separate but identical agreements compare unequal.
     */
    @Nullable
    private final MitAgreement mitAgreement;

    public SavedCardResponse(
        @Nullable final String token,
        @Nullable final String firstSix,
        @Nullable final String lastFour,
        @Nullable final MitAgreement mitAgreement
    ) {
        this.token = token;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.mitAgreement = mitAgreement;
    }

    /**
     * @return Saved Card Token
     */
    @Nullable
    public String getToken() {
        return token;
    }

    /**
     * @return First six digits of the Credit/Debit card number
     */
    @Nullable
    public String getFirstSix() {
        return firstSix;
    }

    /**
     * @return Last four digits of the Credit/Debit card number
     */
    @Nullable
    public String getLastFour() {
        return lastFour;
    }

    /**
     * @return Merchant Initiated Transaction agreement
     */
    @Nullable
    public MitAgreement getMitAgreement() {
        return mitAgreement;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardResponse that = (SavedCardResponse) o;
        return Objects.equals(token, that.token) && Objects.equals(firstSix, that.firstSix) && Objects.equals(
            lastFour,
            that.lastFour
        ) && Objects.equals(mitAgreement, that.mitAgreement);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, firstSix, lastFour, mitAgreement);
    }
}
