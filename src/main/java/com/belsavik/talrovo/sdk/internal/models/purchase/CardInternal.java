/*
 * Holds one saved card as the backend described it: part of its digits, the holder, the expiry, an
 * optional label, the billing address, the saved token, and two flags. One flag is for
 * merchant-initiated charges and the other asks for a security code. Every value is set once in
 * the constructor, and the missing-fields list is kept as passed, not copied.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A card the backend keeps for the account, known by its saved token.
 */
public class CardInternal {

    @Nonnull private final String cardType;
    @Nonnull private final String cardholderName;
    @Nonnull private final String expiryDate;
    @Nullable private final String label;
    @Nonnull private final String firstSix;
    @Nonnull private final String lastFour;
    /**
     * The class comment says the card is known by this token; the first six and last four digits
     * show only part of the number.
     */
    @Nonnull private final String savedToken;
    /**
     * Non-null, although each part of the Address may itself be null.
     */
    @Nonnull private final Address address;
    /**
     * May be empty; its strings are stored as given.
     */
    @Nonnull private final List<String> missingFields;
    private final boolean mitEnabled;
    private final boolean requiresSecurityCode;

    /**
     * Seven String parameters sit side by side, so a swapped pair such as firstSix and lastFour
     * compiles and goes unnoticed.
     */
    public CardInternal(
            @Nonnull final String cardType,
            @Nonnull final String cardholderName,
            @Nonnull final String expiryDate,
            @Nullable final String label,
            @Nonnull final String firstSix,
            @Nonnull final String lastFour,
            @Nonnull final String savedToken,
            @Nonnull final Address address,
            @Nonnull final List<String> missingFields,
            final boolean mitEnabled,
            final boolean requiresSecurityCode) {
        this.cardType = cardType;
        this.cardholderName = cardholderName;
        this.expiryDate = expiryDate;
        this.label = label;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
        this.address = address;
        this.missingFields = missingFields;
        this.mitEnabled = mitEnabled;
        this.requiresSecurityCode = requiresSecurityCode;
    }

    @Nonnull
    public String getCardType() {
        return cardType;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nonnull
    public String getFirstSix() {
        return firstSix;
    }

    @Nonnull
    public String getLastFour() {
        return lastFour;
    }

    @Nonnull
    public String getSavedToken() {
        return savedToken;
    }

    @Nonnull
    public Address getAddress() {
        return address;
    }

    @Nonnull
    public List<String> getMissingFields() {
        return missingFields;
    }

    public boolean isMitEnabled() {
        return mitEnabled;
    }

    /**
     * Named without the is prefix, unlike isMitEnabled, but it likewise only returns the stored
     * flag.
     */
    public boolean requiresSecurityCode() {
        return requiresSecurityCode;
    }
}
