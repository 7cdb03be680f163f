/*
 * Converts internal card records into public Card objects for a purchase, copying each card's own
 * details and billing address fields and attaching the same field-requirement data to every card.
 * The required-field list is first trimmed of the card number and security code, then shared by
 * all cards built in the call.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class CardListFactory {

    /**
     * Returns one Card per input card, in input order; an empty input list yields an empty list.
     * Each card's address is read without a null check, so every CardInternal must carry an
     * address.
     */
    @Nonnull
    public List<Card> create(@Nonnull final List<CardInternal> cardsInternal,
                             @Nonnull final List<String> allRequiredFields,
                             @Nonnull final List<String> optionalFields,
                             @Nonnull final Map<String, List<String>> permittedFieldValuesByFieldType) {

        final List<Card> cards = new ArrayList<>();

        // The card number and security code are not passed on as required fields.
        final List<String> allRequiredFieldsWithoutCardData = new ArrayList<>(allRequiredFields);
        // Copying first leaves the caller's list unchanged; remove(Object) drops only the first
        // match, so a name listed twice would still appear once.
        allRequiredFieldsWithoutCardData.remove("cardNumber");
        allRequiredFieldsWithoutCardData.remove("securityCode");
        // The trimmed list, the optional fields and the permitted-values map are the same
        // instances for every card built here.
        for (CardInternal cardInternal : cardsInternal) {
            cards.add(new Card(
                cardInternal.getCardType(),
                cardInternal.getCardholderName(),
                cardInternal.getExpiryDate(),
                cardInternal.getLabel(),
                cardInternal.getFirstSix(),
                cardInternal.getLastFour(),
                cardInternal.getSavedToken(),
                cardInternal.getAddress().getAddressLine1(),
                cardInternal.getAddress().getCity(),
                cardInternal.getAddress().getState(),
                cardInternal.getAddress().getPostCode(),
                cardInternal.getAddress().getCountryCode(),
                allRequiredFieldsWithoutCardData,
                optionalFields,
                cardInternal.getMissingFields(),
                permittedFieldValuesByFieldType,
                cardInternal.isMitEnabled(),
                cardInternal.requiresSecurityCode()));
        }
        return cards;
    }
}
