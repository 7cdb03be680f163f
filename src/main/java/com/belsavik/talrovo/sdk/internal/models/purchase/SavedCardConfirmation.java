/*
 * Holds the confirmation details for a saved card: an approval code, the cardholder name, and the
 * first six and last four card digits. Every field is nullable and set once in the constructor, so
 * any combination of missing values is a valid state that readers must handle.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class SavedCardConfirmation {
    @Nullable
    private final String approvalCode;
    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstSix;
    @Nullable
    private final String lastFour;

    public SavedCardConfirmation(
        @Nullable final String approvalCode,
        @Nullable final String cardholderName,
        @Nullable final String firstSix,
        @Nullable final String lastFour
    ) {
        this.approvalCode = approvalCode;
        this.cardholderName = cardholderName;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
    }

    @Nullable
    public String getApprovalCode() {
        return approvalCode;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getFirstSix() {
        return firstSix;
    }

    @Nullable
    public String getLastFour() {
        return lastFour;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Equality checks all four fields with Objects.equals, so two confirmations whose fields
        // are all null are equal. hashCode uses the same four fields to stay consistent with
        // equals.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardConfirmation that = (SavedCardConfirmation) o;
        return Objects.equals(approvalCode, that.approvalCode) && Objects.equals(cardholderName, that.cardholderName) && Objects.equals(
            firstSix,
            that.firstSix
        ) && Objects.equals(lastFour, that.lastFour);
    }

    @Override
    public int hashCode() {
        return Objects.hash(approvalCode, cardholderName, firstSix, lastFour);
    }
}
