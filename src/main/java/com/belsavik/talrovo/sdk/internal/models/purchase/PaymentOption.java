/*
 * Holds one backend payment offer as final fields that the constructor fills once and the getters
 * read back; the class has no logic of its own. The type string decides which of the other fields
 * carry data, for example the card list for one type and the two JSON bodies for another. Lists
 * and maps are kept as the references passed in, not as copies, so whoever built the option still
 * shares them.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One way to pay that the backend offers, by type: "CARD" (a new card and the saved cards, their
 * fields, 3DS, the split minimum), "GOOGLE_PAY" (its two request bodies), "WEBPAYMENTS" (a named
 * web page) or "SVA" (the stored-value ledger and its balance). Fields of other types are empty.
 */
public class PaymentOption {

    /**
     * Check this first: it decides which of the fields below are meaningful, and reading the
     * others for the wrong type yields null, false or empty values.
     */
    @Nonnull private final String type;
    /**
     * The name of the web page for a web payment option; null for types that carry no name.
     */
    @Nullable private final String name;
    /**
     * The ledger position and the balance describe the stored-value option only; both are
     * nullable, so check them before use.
     */
    @Nullable private final String ledgerPosition;
    @Nullable private final Price balance;
    private final boolean supports3ds;
    private final boolean canSave;
    /**
     * The required and optional field names describe what a new card needs. Both lists, and the
     * two maps below, are non-null and come empty rather than null when there is nothing to say.
     */
    @Nonnull private final List<String> requiredFields;
    @Nonnull private final List<String> optionalFields;
    @Nonnull private final Map<String, List<String>> countriesRequiringState;
    @Nonnull private final Map<String, List<String>> permittedFieldValues;
    /**
     * The saved cards offered with a card option; this list is empty rather than null when there
     * are none.
     */
    @Nonnull private final List<CardInternal> cards;
    /**
     * A boxed Integer, so null can mean that no split minimum was given; unboxing it to int
     * without a null check throws NullPointerException.
     */
    @Nullable private final Integer minimumSplitPaymentAmount;
    /**
     * Both Google Pay request bodies are kept as raw JSON strings and are not parsed here; they
     * are null for the other types.
     */
    @Nullable private final String isReadyToPayRequestJson;
    @Nullable private final String paymentDataRequestJson;

    /**
     * All fourteen values are positional, and several neighbours share a type (two Strings, two
     * booleans, two lists, two maps). A swapped pair therefore still compiles, so match the
     * argument order against the field order by hand.
     */
    public PaymentOption(
            @Nonnull final String type,
            @Nullable final String name,
            @Nullable final String ledgerPosition,
            @Nullable final Price balance,
            final boolean supports3ds,
            final boolean canSave,
            @Nonnull final List<String> requiredFields,
            @Nonnull final List<String> optionalFields,
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            @Nonnull final Map<String, List<String>> permittedFieldValues,
            @Nonnull final List<CardInternal> cards,
            @Nullable final Integer minimumSplitPaymentAmount,
            @Nullable final String isReadyToPayRequestJson,
            @Nullable final String paymentDataRequestJson) {
        this.type = type;
        this.name = name;
        this.ledgerPosition = ledgerPosition;
        this.balance = balance;
        this.supports3ds = supports3ds;
        this.canSave = canSave;
        this.requiredFields = requiredFields;
        this.optionalFields = optionalFields;
        this.countriesRequiringState = countriesRequiringState;
        this.permittedFieldValues = permittedFieldValues;
        this.cards = cards;
        this.minimumSplitPaymentAmount = minimumSplitPaymentAmount;
        this.isReadyToPayRequestJson = isReadyToPayRequestJson;
        this.paymentDataRequestJson = paymentDataRequestJson;
    }

    @Nonnull
    public String getType() {
        return type;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nullable
    public Price getBalance() {
        return balance;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean canSave() {
        return canSave;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Nonnull
    public List<String> getOptionalFields() {
        return optionalFields;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull
    public Map<String, List<String>> getPermittedFieldValues() {
        return permittedFieldValues;
    }

    @Nonnull
    public List<CardInternal> getCards() {
        return cards;
    }

    @Nullable
    public Integer getMinimumSplitPaymentAmount() {
        return minimumSplitPaymentAmount;
    }

    @Nullable
    public String getIsReadyToPayRequestJson() {
        return isReadyToPayRequestJson;
    }

    @Nullable
    public String getPaymentDataRequestJson() {
        return paymentDataRequestJson;
    }
}
