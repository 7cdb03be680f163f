/*
 * Describes one transaction inside an authorisation reply: a required status and Price amount,
 * plus an optional approval code, funding source, merchant reference, and new-card or saved-card
 * details. Values are fixed at construction, and equality and hashing use all seven, with a null
 * matching only another null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AuthTransaction {

    @Nonnull
    private final String status;

    @Nonnull
    private final Price amount;

    /**
     * The five Nullable fields may each be absent on their own; nothing here ties approvalCode to
     * status or requires exactly one of newCard and savedCard.
     */
    @Nullable
    private final String approvalCode;

    @Nullable
    private final String fundingSource;

    @Nullable
    private final String merchantReference;

    @Nullable
    private final NewCardResponse newCard;

    @Nullable
    private final SavedCardResponse savedCard;

    /**
     * Parameters follow field order; approvalCode, fundingSource and merchantReference are three
     * adjacent Strings, so swapping them compiles without any error.
     */
    public AuthTransaction(
            @Nonnull final String status,
            @Nonnull final Price amount,
            @Nullable final String approvalCode,
            @Nullable final String fundingSource,
            @Nullable final String merchantReference,
            @Nullable final NewCardResponse newCard,
            @Nullable final SavedCardResponse savedCard) {
        this.status = status;
        this.amount = amount;
        this.approvalCode = approvalCode;
        this.fundingSource = fundingSource;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.savedCard = savedCard;
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nonnull
    public Price getAmount() {
        return amount;
    }

    @Nullable
    public String getApprovalCode() {
        return approvalCode;
    }

    @Nullable
    public String getFundingSource() {
        return fundingSource;
    }

    @Nullable
    public String getMerchantReference() {
        return merchantReference;
    }

    @Nullable
    public NewCardResponse getNewCard() {
        return newCard;
    }

    @Nullable
    public SavedCardResponse getSavedCard() {
        return savedCard;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AuthTransaction that = (AuthTransaction) o;
        // Checks the required fields first, then the nullable ones; Objects.equals on newCard and
        // savedCard defers to how NewCardResponse and SavedCardResponse define equality.
        return Objects.equals(status, that.status)
                && Objects.equals(amount, that.amount)
                && Objects.equals(approvalCode, that.approvalCode)
                && Objects.equals(fundingSource, that.fundingSource)
                && Objects.equals(merchantReference, that.merchantReference)
                && Objects.equals(newCard, that.newCard)
                && Objects.equals(savedCard, that.savedCard);
    }

    @Override
    public int hashCode() {
        // With only status and amount set, each of the five null fields adds 0 but still
        // multiplies the running value by 31, so the hash differs from one taken over status and
        // amount alone.
        return Objects.hash(status, amount, approvalCode, fundingSource, merchantReference, newCard, savedCard);
    }
}
