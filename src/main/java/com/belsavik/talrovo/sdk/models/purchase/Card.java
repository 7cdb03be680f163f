/*
 * Describes a saved payment card as an immutable value: display details, a saved token, an
 * optional billing address, three lists of field names (required, editable and missing), a map of
 * string keys to string lists, and two flags. Every value is set once in the constructor and read
 * back through a getter. equals and hashCode cover all eighteen fields, so two cards are equal
 * only when every detail, list and flag matches.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Card {

    @Nonnull
    private final String cardType;
    @Nonnull
    private final String cardholderName;
    @Nonnull
    private final String expiryDate;
    @Nullable
    private final String label;
    @Nonnull
    private final String firstSix;
    @Nonnull
    private final String lastFour;
    @Nonnull
    private final String savedToken;
    /**
     * The five address fields may each be null independently of the others; equals treats two
     * nulls as equal through Objects.equals.
     */
    @Nullable
    private final String addressLine1;
    @Nullable
    private final String city;
    @Nullable
    private final String state;
    @Nullable
    private final String postalCode;
    @Nullable
    private final String countryCode;
    /**
     * Order matters in these lists for equals, since List.equals compares element by element: a
     * requiredFields of [a, b] differs from one of [b, a].
     */
    @Nonnull
    private final List<String> requiredFields;
    @Nonnull
    private final List<String> editableFields;
    @Nonnull
    private final List<String> missingFields;
    /**
     * Map.equals compares entries regardless of insertion order, but each list value inside it is
     * still compared in order.
     */
    @Nonnull
    Map<String, List<String>> countriesRequiringState;
    private final boolean mitEnabled;
    private final boolean requiresSecurityCode;

    /**
     * Every reference is stored as passed, with no null checks or copies. The nonnull-annotated
     * values must really be non-null, because equals calls equals on them directly. Changes a
     * caller later makes to the passed lists or map show through the getters and affect equality.
     */
    public Card(
            @Nonnull final String cardType,
            @Nonnull final String cardholderName,
            @Nonnull final String expiryDate,
            @Nullable final String label,
            @Nonnull final String firstSix,
            @Nonnull final String lastFour,
            @Nonnull final String savedToken,
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String postalCode,
            @Nullable final String countryCode,
            @Nonnull final List<String> requiredFields,
            @Nonnull final List<String> editableFields,
            @Nonnull final List<String> missingFields,
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            final boolean mitEnabled,
            final boolean requiresSecurityCode) {
        this.cardType = cardType;
        this.cardholderName = cardholderName;
        this.expiryDate = expiryDate;
        this.label = label;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.savedToken = savedToken;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.requiredFields = requiredFields;
        this.editableFields = editableFields;
        this.missingFields = missingFields;
        this.countriesRequiringState = countriesRequiringState;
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
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Nonnull
    public List<String> getEditableFields() {
        return editableFields;
    }

    @Nonnull
    public List<String> getMissingFields() {
        return missingFields;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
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

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public String getState() {
        return state;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    public boolean isMitEnabled() {
        return mitEnabled;
    }

    public boolean requiresSecurityCode() {
        return requiresSecurityCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Card card = (Card) o;
        // The boolean flags are compared first, so a card with a different flag is rejected before
        // any string or collection comparison. Nonnull fields use equals directly, while label and
        // the five address fields use Objects.equals.
        return mitEnabled == card.mitEnabled
                && requiresSecurityCode == card.requiresSecurityCode
                && cardType.equals(card.cardType)
                && cardholderName.equals(card.cardholderName)
                && expiryDate.equals(card.expiryDate)
                && Objects.equals(label, card.label)
                && firstSix.equals(card.firstSix)
                && lastFour.equals(card.lastFour)
                && savedToken.equals(card.savedToken)
                && Objects.equals(addressLine1, card.addressLine1)
                && Objects.equals(city, card.city)
                && Objects.equals(state, card.state)
                && Objects.equals(postalCode, card.postalCode)
                && Objects.equals(countryCode, card.countryCode)
                && requiredFields.equals(card.requiredFields)
                && editableFields.equals(card.editableFields)
                && missingFields.equals(card.missingFields)
                && countriesRequiringState.equals(card.countriesRequiringState);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both booleans and hashes exactly the fields equals compares, so equal
        // cards get equal hash codes. Because the lists and map are held by reference, changing
        // them alters the hash; a card should not be changed that way while it sits in a HashSet
        // or serves as a HashMap key.
        return Objects.hash(cardType,
                cardholderName,
                expiryDate,
                label,
                firstSix,
                lastFour,
                savedToken,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                requiredFields,
                editableFields,
                missingFields,
                countriesRequiringState,
                mitEnabled,
                requiresSecurityCode);
    }

}
