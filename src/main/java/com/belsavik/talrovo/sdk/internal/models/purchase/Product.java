/*
 * Holds one purchasable product as a set of final fields that are filled once in the constructor
 * and then only read back through getters. Two of the list fields, station ids and required
 * identity information, are set from the result of ImmutableLists.nullableCopyOf. The other lists
 * and all remaining values are stored exactly as passed. equals and hashCode cover all twenty-four
 * fields, so two products match only when every field, including nested prices, text blocks and
 * lists, compares equal, and equal products yield the same hash.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.purchase.RiderTypeRestriction;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Product {

    private final boolean accountRequired;
    /**
     * Holds the value returned by ImmutableLists.nullableCopyOf for the constructor argument, not
     * the argument itself.
     */
    private final List<Integer> availableViaStationIds;
    /**
     * Callers must pass a non-null value: the constructor stores it without any check, so the
     * annotation is the only guard.
     */
    @Nonnull
    private final String externalProductReference;
    private final String fareType;
    private final TextBlock helpText;
    private final Integer id;
    private final String journeyId;
    private final Integer maxQuantity;
    private final String name;
    private final Price price;
    private final TextBlock purchaseDisclaimer;
    private final List<RequiredIdentityInformation> requiredIdentityInformation;
    private final Integer riderType;
    private final String subBrandId;
    private final Integer tariffVersion;
    private final Integer transactionFee;
    private final List<String> requiresFeature;
    private final String productStrapline;
    private final List<String> ticketSymbols;
    @Nonnull
    private final List<Integer> fareBlocks;
    private final boolean preActivation;
    @Nonnull
    private final List<String> fulfilmentTypes;
    @Nonnull
    private final List<RiderTypeRestriction> riderTypeRestrictions;
    private final boolean giftable;

    /**
     * Each argument is assigned with no validation or defaulting, so a null passed for any
     * object-typed parameter becomes a null field and comes back as null from its getter. No
     * assignment depends on another, so their order has no effect.
     */
    public Product(
            boolean accountRequired,
            List<Integer> availableViaStationIds,
            @Nonnull String externalProductReference,
            String fareType,
            TextBlock helpText,
            Integer id,
            String journeyId,
            Integer maxQuantity,
            String name,
            Price price,
            TextBlock purchaseDisclaimer,
            List<RequiredIdentityInformation> requiredIdentityInformation,
            Integer riderType,
            String subBrandId,
            Integer tariffVersion,
            Integer transactionFee,
            List<String> requiresFeature,
            String productStrapline,
            List<String> ticketSymbols,
            @Nonnull List<Integer> fareBlocks,
            boolean preActivation,
            @Nonnull List<String> fulfilmentTypes,
            @Nonnull List<RiderTypeRestriction> riderTypeRestrictions,
            boolean giftable) {

        this.accountRequired = accountRequired;
        // The field takes the helper's return value rather than the caller's list object.
        this.availableViaStationIds = ImmutableLists.nullableCopyOf(availableViaStationIds);
        this.fareType = fareType;
        this.helpText = helpText;
        this.id = id;
        this.journeyId = journeyId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        // Uses the same helper as the station ids, so these two lists are the only ones not stored
        // as the caller's reference.
        this.requiredIdentityInformation = ImmutableLists.nullableCopyOf(requiredIdentityInformation);
        this.riderType = riderType;
        this.subBrandId = subBrandId;
        this.tariffVersion = tariffVersion;
        this.transactionFee = transactionFee;
        this.externalProductReference = externalProductReference;
        // From here on, lists are kept as the same references the caller passed in.
        this.requiresFeature = requiresFeature;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ticketSymbols;
        this.fareBlocks = fareBlocks;
        this.preActivation = preActivation;
        this.fulfilmentTypes = fulfilmentTypes;
        this.riderTypeRestrictions = riderTypeRestrictions;
        this.giftable = giftable;
    }

    public boolean isAccountRequired() {
        return accountRequired;
    }

    public List<Integer> getAvailableViaStationIds() {
        return availableViaStationIds;
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    public String getFareType() {
        return fareType;
    }

    public TextBlock getHelpText() {
        return helpText;
    }

    public Integer getId() {
        return id;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public String getName() {
        return name;
    }

    public Price getPrice() {
        return price;
    }

    public TextBlock getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    public List<RequiredIdentityInformation> getRequiredIdentityInformation() {
        return requiredIdentityInformation;
    }

    public Integer getRiderType() {
        return riderType;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public Integer getTariffVersion() {
        return tariffVersion;
    }

    public Integer getTransactionFee() {
        return transactionFee;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public String getProductStrapline() {
        return productStrapline;
    }

    public List<String> getTicketSymbols() {
        return ticketSymbols;
    }

    @Nonnull
    public List<Integer> getFareBlocks() {
        return fareBlocks;
    }

    public boolean isPreActivation() {
        return preActivation;
    }

    @Nonnull
    public List<String> getFulfilmentTypes() {
        return fulfilmentTypes;
    }

    @Nonnull
    public List<RiderTypeRestriction> getRiderTypeRestrictions() {
        return riderTypeRestrictions;
    }

    public boolean isGiftable() {
        return giftable;
    }

    /**
     * getClass is compared rather than using instanceof, so a subclass instance never equals a
     * plain Product even with identical fields. Booleans are autoboxed through Objects.equals,
     * which gives the same result as ==. A null field matches only a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Product product = (Product) o;
        return Objects.equals(accountRequired, product.accountRequired)
                && Objects.equals(availableViaStationIds, product.availableViaStationIds)
                && Objects.equals(externalProductReference, product.externalProductReference)
                && Objects.equals(fareType, product.fareType)
                && Objects.equals(helpText, product.helpText)
                && Objects.equals(id, product.id)
                && Objects.equals(journeyId, product.journeyId)
                && Objects.equals(maxQuantity, product.maxQuantity)
                && Objects.equals(name, product.name)
                && Objects.equals(price, product.price)
                && Objects.equals(purchaseDisclaimer, product.purchaseDisclaimer)
                && Objects.equals(requiredIdentityInformation, product.requiredIdentityInformation)
                && Objects.equals(riderType, product.riderType)
                && Objects.equals(subBrandId, product.subBrandId)
                && Objects.equals(tariffVersion, product.tariffVersion)
                && Objects.equals(transactionFee, product.transactionFee)
                && Objects.equals(requiresFeature, product.requiresFeature)
                && Objects.equals(productStrapline, product.productStrapline)
                && Objects.equals(ticketSymbols, product.ticketSymbols)
                && Objects.equals(fareBlocks, product.fareBlocks)
                && Objects.equals(preActivation, product.preActivation)
                && Objects.equals(fulfilmentTypes, product.fulfilmentTypes)
                && Objects.equals(riderTypeRestrictions, product.riderTypeRestrictions)
                && Objects.equals(giftable, product.giftable);
    }

    /**
     * Hashes the same twenty-four fields that equals compares, which keeps equal products on equal
     * hashes. Lists hash by content, so a product whose stored caller list is later changed gets a
     * different hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                accountRequired,
                availableViaStationIds,
                externalProductReference,
                fareType,
                helpText,
                id,
                journeyId,
                maxQuantity,
                name,
                price,
                purchaseDisclaimer,
                requiredIdentityInformation,
                riderType,
                subBrandId,
                tariffVersion,
                transactionFee,
                requiresFeature,
                productStrapline,
                ticketSymbols,
                fareBlocks,
                preActivation,
                fulfilmentTypes,
                riderTypeRestrictions,
                giftable
        );
    }
}
